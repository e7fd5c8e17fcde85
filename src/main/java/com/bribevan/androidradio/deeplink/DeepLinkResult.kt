/*
 * Lists the possible outcomes of a deep link as a sealed hierarchy, so a `when` over a result can
 * cover every case. Fixed screens are data objects, and cases that need input carry it as
 * data-class fields.
 */
package com.bribevan.androidradio.deeplink

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat

sealed class DeepLinkResult {
    data object LaunchHomeTab : DeepLinkResult()

    data object LaunchBrowseTab : DeepLinkResult()

    data object LaunchMyMusicTab : DeepLinkResult()

    data object LaunchPaywall : DeepLinkResult()

    data class LaunchSubscriptionRedeem(
        val code: String,
    ) : DeepLinkResult()

    data object LaunchPersonalDetails : DeepLinkResult()

    data object LaunchPlaybackSettings : DeepLinkResult()

    data object LaunchEqualizerSettings : DeepLinkResult()

    data class InviteCollaboratorToPlaylist(
        val playlistId: String,
        val type: String,
        val subtype: String,
        val ic: String,
    ) : DeepLinkResult()

    data class HandleMediaItem(
        val mediaItem: MediaBrowserCompat.MediaItem,
    ) : DeepLinkResult()

    /**
     * Holds a URI still to be fetched, not a screen to open.
     */
    data class FetchRemoteDeepLink(
        val url: Uri,
    ) : DeepLinkResult()

    /**
     * Holds only a message, with no destination.
     */
    data class Unknown(
        val msg: String,
    ) : DeepLinkResult()
}
