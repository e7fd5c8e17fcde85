/*
 * Defines the closed set of effects a playable music library section can emit: navigation, a
 * paywall or login prompt, a pin error, a queue confirmation, playback and a premium content
 * sheet. Each case is an immutable data class or data object holding only what the receiver needs
 * to act.
 */
package com.bribevan.androidradio.library.screens

import android.net.Uri
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.share.ShareTrackingInfo
import com.bribevan.domain.model.GradientColors

/**
 * Because this is sealed, a when over it can be exhaustive without an else branch, so adding a
 * case stops such expressions compiling until it is handled.
 */
sealed interface PlayableMusicLibrarySectionSideEffect {
    data class NavigateToShow(
        val mediaId: String,
    ) : PlayableMusicLibrarySectionSideEffect

    data class NavigateToAlbum(
        val mediaId: String,
    ) : PlayableMusicLibrarySectionSideEffect

    data class NavigateToArtistPage(
        val artist: String,
    ) : PlayableMusicLibrarySectionSideEffect

    data class NavigateToArtistMenu(
        val artistTags: List<String>,
        val title: String,
        val subtitle: String,
        val thumbnail: Uri,
    ) : PlayableMusicLibrarySectionSideEffect

    data class NavigateToAddToMyPlaylist(
        val mediaId: String,
    ) : PlayableMusicLibrarySectionSideEffect

    data class NavigateToShareMenu(
        val title: String,
        val subtitle: String?,
        val shareLink: String,
        val thumbnail: Uri?,
        val colors: GradientColors,
        val tracking: ShareTrackingInfo?,
    ) : PlayableMusicLibrarySectionSideEffect

    data class LaunchPaywall(
        val source: PaywallSource,
    ) : PlayableMusicLibrarySectionSideEffect

    /**
     * Data objects carry no payload, so each is a single instance with a readable toString.
     */
    data object NavigateToLogin : PlayableMusicLibrarySectionSideEffect

    data class PinError(
        val event: PinUiEvent.Common,
    ) : PlayableMusicLibrarySectionSideEffect

    data object AddedToQueue : PlayableMusicLibrarySectionSideEffect

    /**
     * Title, subtitle and artworkUrl mirror ShowPremiumContentSheet's fields, and only title is
     * required in both.
     */
    data class PlayMediaId(
        val mediaId: String,
        val shuffle: Boolean,
        val playbackTrigger: PlaybackTrigger,
        val premiumOnly: Boolean,
        val title: String,
        val subtitle: String?,
        val artworkUrl: String?,
    ) : PlayableMusicLibrarySectionSideEffect

    data class ShowPremiumContentSheet(
        val title: String,
        val subtitle: String?,
        val artworkUrl: String?,
    ) : PlayableMusicLibrarySectionSideEffect
}
