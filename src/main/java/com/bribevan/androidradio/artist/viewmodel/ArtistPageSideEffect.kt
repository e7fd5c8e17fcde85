/*
 * Defines the closed set of one-off actions the artist page view model can ask its UI to carry
 * out, such as showing a paywall, playing reels, navigating, opening menus and reporting errors,
 * each carrying only that action's data.
 */
package com.bribevan.androidradio.artist.viewmodel

import android.net.Uri
import android.os.Bundle
import com.bribevan.androidradio.artist.ui.view.ArtistItemsType
import com.bribevan.androidradio.artist.ui.view.ArtistMoreOptionsInfo
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.common.view.MediaOptions
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.reel.PlayableReel

/**
 * Being sealed, a `when` over these effects can be exhaustive, so adding a case forces every
 * handler to cover it.
 */
sealed interface ArtistPageSideEffect {
    data class LaunchPaywall(val source: PaywallSource) : ArtistPageSideEffect
    data class PlayReel(val selectedIndex: Int, val reels: List<PlayableReel>) :
        ArtistPageSideEffect
    /**
     * Extras default to null, so callers pass a bundle only when needed.
     */
    data class BrowseMediaItem(
        val mediaId: String,
        val browsable: Boolean,
        val extras: Bundle? = null,
    ) : ArtistPageSideEffect
    data class NavigateToArtistItems(
        val type: ArtistItemsType,
        val artistName: String,
        val filterByMyMusicSetting: Boolean,
    ) : ArtistPageSideEffect
    data class ShowArtistMenu(val options: ArtistMoreOptionsInfo) : ArtistPageSideEffect
    data class ShowMediaOptionsMenu(val mediaOptions: MediaOptions) : ArtistPageSideEffect
    /**
     * Both images are nullable and may be absent.
     */
    data class ShowShareArtistMenu(
        val artist: String,
        val shareLink: String,
        val thumbnail: Uri?,
        val artworkUri: Uri?,
        val bgColors: BgColors,
    ) : ArtistPageSideEffect
    /**
     * Rank and play counts are optional preformatted strings, while followers is always a plain
     * count.
     */
    data class ShowArtistInfo(
        val artistName: String,
        val rank: String?,
        val monthlyPlays: String?,
        val allTimePlays: String?,
        val followers: Int,
    ) : ArtistPageSideEffect
    /**
     * Only the `Common` subtype of pin events is accepted here.
     */
    data class PinError(val event: PinUiEvent.Common) : ArtistPageSideEffect
    data class SuggestLessError(val isSuggestedLess: Boolean) : ArtistPageSideEffect
}
