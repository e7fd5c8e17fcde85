/*
 * Loads one video category from the repository and turns each video into a playable media browser
 * item. Each item's extras carry its display data, whether it is downloaded, and a queue type
 * code. getQueueType turns the category string into that code once per call, and every item in the
 * list gets the same value.
 */
package com.bribevan.androidradio.media.library

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import androidx.core.os.bundleOf
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.domain.model.getAsJoinedString
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.VideosRepository

class GetVideosByCategory(
    private val videosRepository: VideosRepository,
    private val downloadedLibraryRepository: DownloadedLibraryRepository
) {

    /**
     * Returns null when the repository returns null. Otherwise it returns one item per video, in
     * repository order. The repository is always called with 0 as its second argument.
     */
    suspend operator fun invoke(category: String): List<MediaBrowserCompat.MediaItem>? {
        return videosRepository.loadVideosSection(category, 0)
            ?.let { videos ->
                val queueType = getQueueType(category)
                videos.map {
                    // Sync status is 2 when the downloaded library reports the video as
                    // downloaded, and 0 otherwise. The check runs once for each video.
                    val syncStatus = if (downloadedLibraryRepository.isDownloaded(
                            it.id,
                            DownloadedLibraryRepository.ItemType.Video
                        )
                    ) 2
                    else 0
                    // The media id puts "__VIDEO_ID__/" in front of the video id, so id 42 becomes
                    // "__VIDEO_ID__/42". Artist tags are joined with the "^*#*^" separator, and
                    // the extra is null when the video has no tag list.
                    createMediaItem(
                        mediaId = "__VIDEO_ID__/${it.id}", title = it.song, subtitle = it.artist,
                        iconUri = Uri.parse(it.photo), flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                        extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_EXPLICIT" to it.explicit,
                            "com.bribevan.androidradio.ATTR_PLAY_COUNT" to it.views,
                            "com.bribevan.androidradio.ATTR_CREATED_AT" to it.createdAt,
                            "com.bribevan.androidradio.ATTR_LIKES_COUNT" to it.likes,
                            "com.bribevan.androidradio.ATTR_ARTIST_NAME" to it.artist,
                            "com.bribevan.androidradio.ATTR_ARTIST_TAGS" to it.artistTags?.joinToString("^*#*^"),
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to it.shareLink,
                            "com.bribevan.androidradio.ATTR_SYNC_STATUS" to syncStatus,
                            "com.bribevan.androidradio.ATTR_QUEUE_TYPE" to queueType,
                            "com.bribevan.androidradio.ATTR_BG_COLORS" to it.gradientColors.getAsJoinedString(),
                        )
                    )
                }
            }
    }
}

const val CATEGORY_VIDEOS_TRENDING = "trending"
const val CATEGORY_VIDEOS_FEATURED = "featured"
const val CATEGORY_VIDEOS_POPULAR = "popular"

/**
 * Only exact, case-sensitive matches of the three category constants map to a video queue type.
 * Anything else, such as "Trending", gives QueueType.NONE.
 */
internal fun getQueueType(type: String) =
    when (type) {
        CATEGORY_VIDEOS_TRENDING -> QueueType.VIDEO_TRENDING
        CATEGORY_VIDEOS_FEATURED -> QueueType.VIDEO_FEATURED
        CATEGORY_VIDEOS_POPULAR -> QueueType.VIDEO_POPULAR
        else -> QueueType.NONE
    }
