package com.bribevan.androidradio.share

import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.isMp3
import com.bribevan.androidradio.media.util.isPodcast
import com.bribevan.androidradio.media.util.isVideoOrVideoPlaylist

/**
 * Parses [mediaId] from now playing and returns [ShareTrackingInfo]
 * for share analytics, or null if the type is unknown or the id is missing.
 */
fun shareTrackingInfoFromMediaId(mediaId: String?): ShareTrackingInfo? {
    // A missing, empty or non-numeric id returns null before any type check runs.
    val id = mediaId?.takeIf { it.isNotEmpty() }?.let { extractId(it) }?.toLongOrNull() ?: return null
    return when {
        // Order matters: an id matching several checks takes the first, podcast before video
        // before mp3.
        mediaId.isPodcast() -> ShareTrackingInfo.Podcast(id)
        mediaId.isVideoOrVideoPlaylist() -> ShareTrackingInfo.Video(id)
        mediaId.isMp3() -> ShareTrackingInfo.Mp3(id)
        else -> null
    }
}
