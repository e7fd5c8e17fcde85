package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.C

/**
 * Information about the current playlist state
 *
 * @property itemToPlay the current item to play if any
 * @property playWhenReady if true playback should be initiated
 * @property repeatMode the current repeat mode
 */
internal data class PlaylistState(
    val itemToPlay: MediaMetadataCompat?,
    val playWhenReady: Boolean,
    val repeatMode: Int,
    val playbackStartPositionMs: Long = C.TIME_UNSET
)
