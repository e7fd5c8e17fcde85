package com.bribevan.androidradio.ui.screens.nowplaying

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.viewmodel.AudioAdMetadata
import kotlin.math.floor

/**
 * class representing now playing metadata
 *
 * @property id: media id of the item played
 * @property mediaUri: the uri of the media played
 * @property albumArtUri: uri of the album art
 * @property title: title string shown in the media
 * @property subtitle: subtitle string i.e. artist of song
 * @property durationMs: total duration of the media in ms
 * @property colors: list of colors
 * @property lyrics: lyrics of the track
 * @property audioAdMetadata: audio ad metadata
 * @property extras: extra information
 * @property backgroundVideoUrl: url for background video if available
 * @property hideCover whether to hide the album cover
 */
data class NowPlayingMetadata(
    val id: String,
    val mediaUri: Uri?,
    val albumArtUri: Uri?,
    val title: String,
    val subtitle: String,
    val durationMs: Long,
    val colors: List<Color>,
    val lyrics: String? = null,
    val trackList: String? = null,
    val desc: String? = null,
    val audioAdMetadata: AudioAdMetadata? = null,
    val extras: Bundle? = null,
    val backgroundVideoUrl: String? = null,
    val hideCover: Boolean = false,
    val backgroundVideoBgColor: Color = Color.Black,
    val backgroundVideoOverlayColor: Color = Color.Black,
) {
    companion object {


        fun timestampToMSS(context: Context, durationMs: Long): String {
            // Dividing by 1E3 gives a Double, so floor drops the partial second: 125400 ms gives
            // 125 seconds.
            val totalSeconds = floor(durationMs / 1E3)
                .toInt()
            // Minutes never roll over into hours: 3725000 ms gives 62 minutes and 5 seconds.
            val minutes = totalSeconds / 60
            val remainingSeconds = totalSeconds - minutes * 60
            // Any negative duration returns the unknown-duration string, and the minutes and
            // seconds computed above go unused.
            return if (durationMs < 0) context.getString(R.string.duration_unknown)
            else String.format(context.getString(R.string.duration_format), minutes, remainingSeconds)
        }
    }
}
