/*
 * Sealed set of one-off actions the reels player emits: exit, open an about item, share a reel
 * with tracking info, or show a premium content sheet.
 */
package com.bribevan.androidradio.reel.player

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.share.ShareTrackingInfo

sealed interface ReelsPlayerSideEffect {
    data object Exit : ReelsPlayerSideEffect

    data class OpenAbout(val about: MediaBrowserCompat.MediaItem) : ReelsPlayerSideEffect

    data class ShareReel(val shareLink: String, val tracking: ShareTrackingInfo) : ReelsPlayerSideEffect

    data class ShowPremiumContentSheet(
        val title: String,
        val subtitle: String?,
        val artworkUrl: String?,
    ) : ReelsPlayerSideEffect
}
