/*
 * Defines the closed set of actions an artist's more-options sheet can report; all are singleton
 * objects except unpinning, which carries a pin id.
 */
package com.bribevan.androidradio.artist.ui.compose

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

internal sealed interface ArtistMoreOptionsAction : RJMenuBottomSheetAction {
    data object ShareClicked : ArtistMoreOptionsAction
    data object ViewInfoClicked : ArtistMoreOptionsAction
    data object FollowClicked : ArtistMoreOptionsAction
    data object SuggestLessClicked : ArtistMoreOptionsAction
    data object ShuffleSongsClicked : ArtistMoreOptionsAction
    data object ShuffleVideosClicked : ArtistMoreOptionsAction
    data object PinArtistClicked : ArtistMoreOptionsAction
    /**
     * Filled from the pinId of PinStatus.Pinned when the unpin option is built.
     */
    data class UnpinArtistClicked(val pinId: Int) : ArtistMoreOptionsAction
}
