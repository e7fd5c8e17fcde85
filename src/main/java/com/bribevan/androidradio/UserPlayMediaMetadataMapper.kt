/*
 * Builds a UserPlayedItem from a media item's metadata, or returns null when there is no media id
 * or its type is not recognised. The type comes from the media id's family. For playlist ids the
 * playlist id is cut out of the media id, and the album id comes from the metadata bundle.
 */
package com.bribevan.androidradio

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.isMp3Family
import com.bribevan.androidradio.media.util.isPodcast
import com.bribevan.androidradio.media.util.isVideoOrVideoPlaylist
import com.bribevan.domain.repository.UserPlayedItem

fun MediaMetadataCompat.toUserPlayedItem(): UserPlayedItem? {
    val mediaId = description.mediaId ?: return null
    val mediaIdType = getMediaIdTypeForItem(mediaId) ?: return null
    val mediaItemId = extractId(mediaId)
    val playListId =
        if (mediaId.startsWith("__MP3_PLAYLIST_ID__") || mediaId.startsWith("__VIDEO_PLAYLIST_ID__")) {
            // The part before the first '|' is taken, and then the segment after its first '/'.
            // For example, "__MP3_PLAYLIST_ID__/abc|123" gives "abc".
            mediaId.split('|').let { splitResultByPipe ->
                splitResultByPipe[0].split('/').let { splitResultBySlash ->
                    splitResultBySlash[1]
                }
            }
        } else {
            null
        }
    // Null when there is no bundle or the key is absent.
    val albumId = bundle?.getString("com.bribevan.androidradio.ATTR_ALBUM_ID")
    return UserPlayedItem(
        mediaItemId,
        mediaIdType,
        albumId,
        playListId
    )
}

private fun getMediaIdTypeForItem(mediaId: String): String? {
    // Checks run in order, so an id matching several families takes the first match; the mp3
    // family maps to an empty string.
    return if (mediaId.isMp3Family()) {
        ""
    } else if (mediaId.isVideoOrVideoPlaylist()) {
        "video"
    } else if (mediaId.isPodcast()) {
        "podcast"
    } else {
        null
    }
}
