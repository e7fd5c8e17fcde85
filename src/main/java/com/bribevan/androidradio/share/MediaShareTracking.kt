package com.bribevan.androidradio.share

import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.media.util.extractId

/**
 * Returns [ShareTrackingInfo] for the given media type and id for share analytics.
 * Returns null if the type is unsupported (e.g. PROFILE, LYRICS) or required id is missing.
 *
 * @param type Media item type.
 * @param mediaId Media id (prefix stripped via [extractId]).
 * @param albumId For [MediaType.ALBUM] only: uses [albumId] when it parses as a number, else derives from [mediaId].
 * @param artistName For [MediaType.ARTIST]: use as-is. Only null or blank returns null.
 */
fun shareTrackingInfoFor(
    type: MediaType,
    mediaId: String,
    albumId: String? = null,
    artistName: String? = null,
): ShareTrackingInfo? {
    // Same rules as the global-catalog mapping, but here the playlist kind comes from the type
    // rather than from the mediaId.
    val idStr = mediaId.takeIf { it.isNotEmpty() }?.let { extractId(it) }
    return when (type) {
        MediaType.MP3 -> idStr?.toLongOrNull()?.let { ShareTrackingInfo.Mp3(it) }
        MediaType.VIDEO -> idStr?.toLongOrNull()?.let { ShareTrackingInfo.Video(it) }
        MediaType.ALBUM -> {
            val id = albumId?.toLongOrNull() ?: idStr?.toLongOrNull()
            id?.let { ShareTrackingInfo.Mp3Album(it) }
        }
        MediaType.PODCAST -> idStr?.toLongOrNull()?.let { ShareTrackingInfo.Podcast(it) }
        // Playlist ids are kept as strings; both playlist branches skip the numeric check.
        MediaType.PLAYLIST_MP3 -> idStr?.let { ShareTrackingInfo.Mp3Playlist(it) }
        MediaType.PLAYLIST_VIDEO -> idStr?.let { ShareTrackingInfo.VideoPlaylist(it) }
        MediaType.ARTIST -> artistName?.takeIf { it.isNotBlank() }?.let { ShareTrackingInfo.Artist(it) }
        // Events are tracked only through this mapping; the global-catalog mapping has no event
        // case.
        MediaType.EVENT -> idStr?.toLongOrNull()?.let { ShareTrackingInfo.Event(it) }
        MediaType.PODCAST_SHOW, MediaType.PROFILE, MediaType.LYRICS, MediaType.UNKNOWN,
        MediaType.STORY, MediaType.PODCAST_EPISODE -> null
    }
}
