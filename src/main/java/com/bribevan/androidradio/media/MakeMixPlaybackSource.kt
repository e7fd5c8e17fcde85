/*
 * Defines what a playback backend offers: commands to start or prepare by media id, play, pause
 * and remove queue items, plus StateFlows of current metadata, state and queue.
 */
package com.bribevan.androidradio.media

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import kotlinx.coroutines.flow.StateFlow

interface MakeMixPlaybackSource {
    fun playFromMediaId(mediaId: String, extras: Bundle?, prepare: Boolean)

    fun play()

    fun pausePlayback()

    fun removeQueueItem(slotId: String)

    /**
     * Both this and playbackState may hold null, so collectors need a branch for that case.
     */
    val nowPlaying: StateFlow<MediaMetadataCompat?>

    val playbackState: StateFlow<PlaybackStateCompat?>

    val queue: StateFlow<List<MediaSessionCompat.QueueItem>>
}
