/*
 * Builds the list of liked videos with local library state added. It fetches the liked videos,
 * then for each one looks up any download record and whether it is in the user's library.
 * Downloaded URIs take the place of remote URLs where present. The result is sorted by the sort
 * option in the global preferences.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.Logger
import com.bribevan.domain.model.MediaItem
import com.bribevan.domain.model.sort
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LikedMusicRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository

class GetLikedVideos(
    private val downloadedLibrary: DownloadedLibraryRepository,
    private val myMusicLibrary: MyMusicLibraryRepository,
    private val likedMusicRepository: LikedMusicRepository,
    private val pref: GlobalPreferencesRepository,
) {
    suspend operator fun invoke(): List<MediaItem> {
        // A failed fetch is logged and treated as no liked videos, so callers get an empty list
        // instead of an exception.
        val videos =
            try {
                likedMusicRepository.getLikedVideos()
            } catch (e: Throwable) {
                Logger.e("Error when getting liked videos", e)
                emptyList()
            }
        // Returning early skips the per-item lookups and the sort.
        if (videos.isEmpty()) return emptyList()
        val items =
            videos.map { video ->
                val downloadedItem = downloadedLibrary.getDownloadItem(video.id, DownloadedLibraryRepository.ItemType.Video)
                val isAdded = myMusicLibrary.isAddedToLibrary(video.id, MyMusicLibraryRepository.ItemType.Video)
                // Each URL falls back on its own. With no download record, all three keep the
                // video's own remote values.
                val mediaUrl = downloadedItem?.mediaUri ?: video.mediaUrl
                val thumbnailUrl = downloadedItem?.thumbnailUrl ?: video.thumbnailUrl
                val photoUrl = downloadedItem?.photoUri ?: video.photoUrl
                video.copy(
                    mediaUrl = mediaUrl,
                    thumbnailUrl = thumbnailUrl,
                    photoUrl = photoUrl,
                    isAddedToMyMusic = isAdded,
                    isDownloaded = downloadedItem != null,
                )
            }
        // The sort option is read from preferences on each call.
        return items.sort(pref.sortOption)
    }
}
