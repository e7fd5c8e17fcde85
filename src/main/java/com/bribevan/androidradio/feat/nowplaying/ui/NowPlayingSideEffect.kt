/*
 * Defines the one-time actions the now playing screen can be told to perform, such as opening
 * sheets, the paywall, settings or a link, closing the player, or showing a failure. Object cases
 * carry no data, while class cases carry only the values their action needs.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.main.mymusic.PinUiEvent

sealed interface NowPlayingSideEffect {
    data class LaunchPaywall(val source: PaywallSource) : NowPlayingSideEffect

    data class LaunchAddPlaylist(val mediaId: String) : NowPlayingSideEffect

    /**
     * Only the description and the two track list strings may be null, so this can be sent with
     * any of them missing.
     */
    data class LaunchTrackList(
        val mediaId: String,
        val title: String,
        val subtitle: String,
        val desc: String?,
        val trackList: String?,
        val trackListSynced: String?,
    ) : NowPlayingSideEffect

    data class PinError(val event: PinUiEvent.Common) : NowPlayingSideEffect

    data object HiddenFromSuggested : NowPlayingSideEffect

    data object SuggestedHiddenChangeFailed : NowPlayingSideEffect

    data object FailedToSwitchMedia : NowPlayingSideEffect

    data class LaunchLyricsSheet(
        val title: String,
        val subtitle: String,
    ) : NowPlayingSideEffect

    /**
     * Only the title is required here, because the subtitle and artwork URL may be null.
     */
    data class ShowPremiumContentSheet(
        val title: String,
        val subtitle: String?,
        val artworkUrl: String?,
    ) : NowPlayingSideEffect

    /**
     * This and LaunchEvent both hold just a link string, so only the case type tells them apart.
     */
    data class LaunchWeb(
        val link: String,
    ) : NowPlayingSideEffect

    data class LaunchEvent(
        val link: String,
    ) : NowPlayingSideEffect

    data object LaunchQueueSheet : NowPlayingSideEffect

    data object LaunchSettings : NowPlayingSideEffect

    data object ClosePlayer : NowPlayingSideEffect

    data object LaunchMoreNowPlayingOptions : NowPlayingSideEffect
}
