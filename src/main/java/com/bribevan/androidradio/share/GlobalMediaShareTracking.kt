package com.bribevan.androidradio.share

import com.bribevan.androidradio.common.globalmedia.GlobalMediaItem
import com.bribevan.androidradio.common.globalmedia.MediaItemType
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.isMp3Playlist
import com.bribevan.androidradio.media.util.isVideoPlaylist

/**
 * Maps a [GlobalMediaItem] from the global catalog to [ShareTrackingInfo] for app-share analytics.
 * For Album, uses [GlobalMediaItem.albumId] when present, else [GlobalMediaItem.mediaId].
 * For Artist, uses [GlobalMediaItem.artistName]. Returns null when required fields are missing.
 */
fun GlobalMediaItem.toShareTrackingInfo(): ShareTrackingInfo? = globalMediaShareTrackingInfo(type, mediaId, albumId, artistName)

/**
 * Maps global catalog [MediaItemType] plus identifiers to [ShareTrackingInfo] for app-share analytics.
 * For Album, prefers [albumId] when present, else extracts from [mediaId]. For Artist, uses [artistName].
 */
fun globalMediaShareTrackingInfo(
    type: MediaItemType,
    mediaId: String,
    albumId: String? = null,
    artistName: String? = null,
): ShareTrackingInfo? {
    // An empty mediaId gives a null idPart, so every id-based branch below returns null.
    val idPart = mediaId.takeIf { it.isNotEmpty() }?.let { extractId(it) }
    return when (type) {
        MediaItemType.Mp3 -> idPart?.toLongOrNull()?.let { ShareTrackingInfo.Mp3(it) }
        MediaItemType.Video -> idPart?.toLongOrNull()?.let { ShareTrackingInfo.Video(it) }
        MediaItemType.Album -> {
            // albumId is used only if it parses as a Long; otherwise the id taken from mediaId is
            // used.
            val id = albumId?.toLongOrNull() ?: idPart?.toLongOrNull()
            id?.let { ShareTrackingInfo.Mp3Album(it) }
        }
        MediaItemType.Podcast -> idPart?.toLongOrNull()?.let { ShareTrackingInfo.Podcast(it) }
        MediaItemType.Playlist ->
            when {
                // Playlist ids stay strings with no numeric check. The kind is tested on the full
                // mediaId, not idPart.
                mediaId.isMp3Playlist() -> idPart?.let { ShareTrackingInfo.Mp3Playlist(it) }
                mediaId.isVideoPlaylist() -> idPart?.let { ShareTrackingInfo.VideoPlaylist(it) }
                else -> null
            }
        MediaItemType.Artist -> artistName?.takeIf { it.isNotBlank() }?.let { ShareTrackingInfo.Artist(it) }
        // Shows are never tracked, whatever their ids.
        MediaItemType.Show -> null
    }
}
