/*
 * Models the media shown for the current track as one of three variants, each carrying an overlay
 * colour that is painted over the background.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

import android.net.Uri
import androidx.compose.ui.graphics.Color

sealed interface CurrentTrackMediaArtwork {
    val overlayOverBackground: Color

    data class Artwork(
        val uri: Uri,
        override val overlayOverBackground: Color = Color.Black.copy(alpha = 0.3f)
    ): CurrentTrackMediaArtwork

    /**
     * Defaults to a transparent background overlay, unlike the other two variants, which darken it
     * with 30% black.
     */
    data class LoopingVideo(
        val uri: Uri,
        val videoOverlay: Color,
        val videoBackgroundColor: Color,
        override val overlayOverBackground: Color = Color.Transparent
    ): CurrentTrackMediaArtwork

    data class SixteenByNineVideoPlayerView(
        override val overlayOverBackground: Color = Color.Black.copy(alpha = 0.3f)
    ): CurrentTrackMediaArtwork
}
