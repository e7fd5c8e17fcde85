/*
 * Turns one section of podcasts, picked by category, into media-browser items. The category
 * "shows" produces browsable items that each point at a podcast show. Any other category produces
 * playable podcast items, which carry a download sync status and a queue type taken from
 * getPodcastQueueType. When the repository returns no section, the call returns null instead of a
 * list.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.core.os.bundleOf
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.asJoinedString
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.PodcastsRepository

class GetPodcastsByCategory(
    private val podcastsRepository: PodcastsRepository,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
) {

    suspend operator fun invoke(category: String): List<MediaItem>? {
        val result = ArrayList<MediaItem>()
        // The second argument is always 0, so only that one request is made per call. A null
        // section ends the call with null, while an empty section gives an empty list.
        val podcasts = podcastsRepository.loadPodcastSection(category, 0) ?: return null
        for (podcast in podcasts) {
            // The category check sits inside the loop but depends only on the argument, so every
            // item in one call takes the same branch.
            if (category == "shows") {
                val photoUri = (podcast.thumbnail ?: podcast.photo).toUriOrNull()
                // Show entries are browsable, and their media id is "__PODCAST_SHOW_ID__/" plus
                // linkToPodcastShow. For example, "abc" gives "__PODCAST_SHOW_ID__/abc", the same
                // prefix that GetPodcastShow uses.
                result.add(
                    createMediaItem(
                        iconUri = photoUri,
                        extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to podcast.shareLink,
                            "com.bribevan.androidradio.ATTR_CREATED_AT" to podcast.createdAt,
                            "com.bribevan.androidradio.ATTR_PLAY_COUNT" to podcast.plays,
                            "com.bribevan.androidradio.ATTR_BG_COLORS" to podcast.gradientColors.asJoinedString,
                        ),
                        mediaId = "__PODCAST_SHOW_ID__/${podcast.linkToPodcastShow}",
                        title = podcast.title,
                        flags = MediaItem.FLAG_BROWSABLE,
                    )
                )
            } else {
                // The sync status is 2 when this podcast is in the downloaded library and 0
                // otherwise, the same rule GetPodcastShow applies.
                val itemType = if (downloadedLibraryRepository.isDownloaded(
                        podcast.id, DownloadedLibraryRepository.ItemType.Podcast
                    )) {
                    2
                } else {
                    0
                }
                // For example, podcast "42" gives "__PODCAST_ID__/42". Unlike the ids built in
                // GetPodcastShow, this one carries no show id.
                val mediaId = "__PODCAST_ID__/${podcast.id}"
                val title = podcast.title
                val artist = podcast.podcaster
                val photoUri = (podcast.thumbnail ?: podcast.photo).toUriOrNull()
                // The queue type is worked out again for every item, though it depends only on the
                // category.
                val extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_EXPLICIT" to podcast.explicit,
                    "com.bribevan.androidradio.ATTR_PREMIUM_ONLY" to podcast.premiumOnly,
                    "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE" to podcast.showPremiumBadge,
                    "com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE" to podcast.date,
                    "com.bribevan.androidradio.ATTR_LIKES_COUNT" to podcast.likes,
                    "com.bribevan.androidradio.ATTR_SHARE_TEXT" to podcast.shareLink,
                    "com.bribevan.androidradio.ATTR_SYNC_STATUS" to itemType,
                    "com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK" to podcast.linkToPodcastShow,
                    "com.bribevan.androidradio.ATTR_CREATED_AT" to podcast.createdAt,
                    "com.bribevan.androidradio.ATTR_PLAY_COUNT" to podcast.plays,
                    "com.bribevan.androidradio.ATTR_BG_COLORS" to podcast.gradientColors.asJoinedString,
                    "com.bribevan.androidradio.ATTR_QUEUE_TYPE" to getPodcastQueueType(category),
                )
                result.add(
                    createMediaItem(
                        iconUri = photoUri,
                        extras = extras,
                        mediaId = mediaId,
                        title = title,
                        subtitle = artist,
                        flags = MediaItem.FLAG_PLAYABLE,
                    )
                )
            }
        }

        return result
    }

}

/**
 * Matches the category exactly and is case-sensitive: "trending" gives 8 and "featured" gives 9.
 * Every other value gives 0, and "shows" never reaches this function.
 */
private fun getPodcastQueueType(category: String): Int {
    return when (category) {
        "trending" -> 8
        "featured" -> 9
        else -> 0
    }
}
