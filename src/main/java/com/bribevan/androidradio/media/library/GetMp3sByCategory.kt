/*
 * Turns a category name into media browser items. The "albums" category makes one item per album,
 * while any other category makes one playable item per mp3 in that section, with its stats and
 * download status packed into extras. A null result from either repository load makes the method
 * return null, so callers can tell a failed load from an empty list.
 */
package com.bribevan.androidradio.media.library

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import androidx.core.os.bundleOf
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.Album
import com.bribevan.domain.model.asJoinedString
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.Mp3sRepository

class GetMp3sByCategory(
    private val mp3sRepository: Mp3sRepository,
    private val downloadedLibraryRepository: DownloadedLibraryRepository
) {
    suspend operator fun invoke(category: String): List<MediaBrowserCompat.MediaItem>? {
        val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()
        val playbackContextType: Int = getQueueType(category)
        if (category == "albums") {
            val browse: List<Album> = mp3sRepository.loadAlbums(category) ?: return null

            for (album in browse) {
                // The media id is built from the album's first track id, while the album's own id,
                // under the same prefix, travels only in the extras; no playable flag is set here.
                val mediaDescription = createMediaItem(
                    mediaId = "__ALBUM_ID__/" + album.firstTrackId,
                    title = album.firstTrackName,
                    subtitle = album.artist,
                    iconUri = Uri.parse(album.thumbnail),
                    extras = bundleOf(
                        "com.bribevan.androidradio.ATTR_ALBUM_ID" to ("__ALBUM_ID__/" + album.id),
                        "com.bribevan.androidradio.ATTR_SHARE_TEXT" to album.shareLink,
                        "com.bribevan.androidradio.ATTR_ARTIST_NAME" to album.artist,
                    ),
                )
                mediaItems += mediaDescription
            }
        } else {
            val browse = mp3sRepository.loadMp3sSection(category) ?: return null
            for (mp3 in browse) {
                // One repository lookup per track, run in turn inside the loop, so a long section
                // means as many sequential download checks.
                val isDownloaded =
                    downloadedLibraryRepository.isDownloaded(mp3.id, DownloadedLibraryRepository.ItemType.Mp3)
                // 2 marks a track that is already downloaded
                val syncStatus = when (isDownloaded) {
                    // Any result other than true, including false, leaves the status at 0.
                    true -> 2
                    else -> 0
                }
                // Artist tags are joined with a fixed separator that readers must split on again;
                // null tags leave that extra null, and the thumbnail is preferred over the photo
                // for the icon.
                mediaItems += createMediaItem(
                    flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                    mediaId = "__MP3_ID__/" + mp3.id,
                    title = mp3.song,
                    subtitle = mp3.artist,
                    iconUri = (mp3.thumbnail ?: mp3.photo).toUriOrNull(),
                    extras = bundleOf(
                        "com.bribevan.androidradio.ATTR_PLAY_COUNT" to mp3.plays,
                        "com.bribevan.androidradio.ATTR_CREATED_AT" to mp3.createdAt,
                        "com.bribevan.androidradio.ATTR_LIKES_COUNT" to mp3.likes,
                        "com.bribevan.androidradio.ATTR_EXPLICIT" to mp3.explicit,
                        "com.bribevan.androidradio.ATTR_QUEUE_TYPE" to playbackContextType,
                        "com.bribevan.androidradio.ATTR_ARTIST_NAME" to mp3.artist,
                        "com.bribevan.androidradio.ATTR_ARTIST_TAGS" to mp3.artistTags?.joinToString("^*#*^"),
                        "com.bribevan.androidradio.ATTR_SHARE_TEXT" to mp3.shareLink,
                        "com.bribevan.androidradio.ATTR_SYNC_STATUS" to syncStatus,
                        "com.bribevan.androidradio.ATTR_BG_COLORS" to mp3.gradientColors.asJoinedString,
                    ),
                )
            }
        }

        // An empty list from the repository gives an empty, non-null result.
        return mediaItems
    }
}
