/*
 * Declares playback commands (play by media id, play, seek) together with a state flow of the
 * current item's metadata, which may be null.
 */
package com.bribevan.androidradio.media

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat

import kotlinx.coroutines.flow.StateFlow

/**
 * Controls the playback
 */

interface TracklistPlaybackSource {
    val nowPlaying: StateFlow<MediaMetadataCompat?>
    fun playFromMediaId(mediaId: String, extras: Bundle, prepare: Boolean = false)
    fun play()
    fun seekTo(position: Long)
}
