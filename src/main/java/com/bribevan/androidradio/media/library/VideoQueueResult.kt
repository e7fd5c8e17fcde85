/*
 * Holds a queue of video media metadata and whether playback should start from its first track.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat

data class VideoQueueResult(
    val shouldStartFromFirstTrack: Boolean,
    val queue: List<MediaMetadataCompat>,
)
