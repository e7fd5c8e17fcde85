/*
 * Holds the display and state data for the item currently playing: ids, URIs, text, flags, colors
 * and optional extras such as lyrics, ad data and playback mode. A companion helper turns a
 * millisecond duration into a localized minutes-and-seconds string.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.TogglePlaybackMode
import kotlin.math.floor

data class NowPlayingMetadata(
    val id: String,
    val mediaUri: Uri?,
    val albumArtUri: Uri?,
    val title: String,
    val subtitle: String,
    val isLiked: Boolean,
    val isDownloaded: Boolean,
    val colors: GradientColors,
    val lyrics: String? = null,
    val trackList: String? = null,
    val trackListSynced: String? = null,
    val desc: String? = null,
    val extras: Bundle? = null,
    val videoBackground: NowPlayingVideoBackground? = null,
    val customTrackbarImage: String? = null,
    val audioAdMetadata: AudioAdMetadata? = null,
    val isRecentlyPlayedItem: Boolean = false,
    val playbackMode: TogglePlaybackMode = TogglePlaybackMode.Unsupported,
    val premiumOnly: Boolean = false,
) {
    companion object {
        /**
         * Converts milliseconds to a human-readable MM:SS string.
         */
        fun timestampToMSS(context: Context, durationMs: Long): String {
            // Dividing by 1000.0 and flooring drops partial seconds, so 125,900 ms becomes 125
            // seconds, which is 2 minutes and 5 seconds.
            val totalSeconds = floor(durationMs / 1000.0).toInt()
            val minutes = totalSeconds / 60
            val seconds = totalSeconds - minutes * 60
            // Negative durations return the unknown-duration text, while zero formats as 0
            // minutes, 0 seconds.
            if (durationMs < 0) return context.getString(R.string.duration_unknown)
            val format = context.getString(R.string.duration_format)
            // Minutes are never rolled into hours, so 3,700,000 ms gives 61 minutes and 40
            // seconds.
            return String.format(format, minutes, seconds)
        }
    }
}
