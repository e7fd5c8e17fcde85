package com.bribevan.androidradio.artist.ui.view

import com.bribevan.androidradio.artist.viewmodel.ArtistPageIntent

/**
 * The when has no else branch, so a new Result subtype fails to compile until it is mapped here.
 */
internal fun ArtistMoreOptionsBottomSheetDialog.Result.toIntent(): ArtistPageIntent =
    when (this) {
        is ArtistMoreOptionsBottomSheetDialog.Result.Follow -> ArtistPageIntent.FollowClicked
        is ArtistMoreOptionsBottomSheetDialog.Result.SuggestLess -> ArtistPageIntent.SuggestLessClicked(currentSuggestLess)
        is ArtistMoreOptionsBottomSheetDialog.Result.PinArtist -> ArtistPageIntent.PinClicked(artistId)
        is ArtistMoreOptionsBottomSheetDialog.Result.UnpinArtist -> ArtistPageIntent.UnpinClicked(pinId)
        // Data-free results are matched by equality; the cases above pass their data into the
        // intent.
        ArtistMoreOptionsBottomSheetDialog.Result.ShareProfile -> ArtistPageIntent.ShareClicked
        ArtistMoreOptionsBottomSheetDialog.Result.ShuffleSongs -> ArtistPageIntent.ShuffleSongs
        ArtistMoreOptionsBottomSheetDialog.Result.ShuffleVideos -> ArtistPageIntent.ShuffleVideos
        ArtistMoreOptionsBottomSheetDialog.Result.ViewInfo -> ArtistPageIntent.ViewInfoClicked
    }
