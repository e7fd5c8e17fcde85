/*
 * Combines three StateFlows (current metadata, playback state and queue items) with commands that
 * edit the queue and control playback. Callers can read the current values or collect their
 * changes.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import kotlinx.coroutines.flow.StateFlow

/**
 * Playback operations used by the queue sheet.
 */
interface QueueSheetPlaybackSource {
    val nowPlaying: StateFlow<MediaMetadataCompat>

    val playbackState: StateFlow<PlaybackStateCompat>
    val queue: StateFlow<List<MediaSessionCompat.QueueItem>>
    fun removeQueueItem(slotId: String)
    fun clearQueue()
    fun play()
    fun pausePlayback()
    fun skipToQueueItem(id: Long)
    fun moveQueueItem(from: Long, to: Long)
    fun setHideSuggestedTrack(mediaId: String, hide: Boolean)
}
