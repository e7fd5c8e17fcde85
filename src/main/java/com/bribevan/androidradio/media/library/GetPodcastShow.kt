/*
 * Builds the media-browser listing for one podcast show: a header item that describes the show,
 * followed by one playable item per podcast in the show. The show is loaded from the podcasts
 * repository, and the call returns null when no show comes back. For each podcast, the
 * downloaded-library repository is queried for its sync status. Each podcast's media id encodes
 * both the requested show id and the podcast id.
 */
package com.bribevan.androidradio.media.library

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.core.os.bundleOf
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.asJoinedString
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.PodcastsRepository

class GetPodcastShow(
    private val podcastsRepository: PodcastsRepository,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
) {

    /**
     * The result has a fixed order: index 0 is always the "metadata" header, and the podcasts
     * follow in repository order. A show with no podcasts yields a one-item list, not null.
     */
    suspend operator fun invoke(podcastShowId: String): List<MediaItem>? {
        val result = ArrayList<MediaItem>()

        // A missing show ends the call with null before anything is built, so null means "not
        // found" and never means an empty show.
        val podcastShow = podcastsRepository.loadPodcastShow(podcastShowId) ?: return null
        val title = podcastShow.title
        val photoUri = podcastShow.photo.toUriOrNull()
        val extras = Bundle().apply {
            putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", podcastShow.shareLink)
            // The follow-related keys are written only when showFollowing is true. Otherwise the
            // bundle holds just the share text, so readers of these extras must treat every follow
            // key as optional.
            if (podcastShow.showFollowing) {
                putBoolean("com.bribevan.androidradio.ATTR_PODCAST_SHOW_META", true)
                // The follower count is stored as a String, so 1500 becomes "1500".
                putString("com.bribevan.androidradio.ATTR_PODCAST_FOLLOWERS", podcastShow.numOfFollowers.toString())
                putString("com.bribevan.androidradio.ATTR_PODCAST_PLAY_COUNT", podcastShow.plays)
                putBoolean("com.bribevan.androidradio.ATTR_PODCAST_FOLLOWING", podcastShow.following)
                putString("com.bribevan.androidradio.ATTR_PODCAST_ID", podcastShow.id)
            }
        }
        // The header uses the fixed media id "metadata", the show photo and no subtitle, and it
        // carries FLAG_PLAYABLE like the podcast items.
        result.add(
            createMediaItem(
                iconUri = photoUri,
                extras = extras,
                mediaId = "metadata",
                title = title,
                flags = MediaItem.FLAG_PLAYABLE,
            )
        )

        for (podcast in podcastShow.podcasts) {
            // The sync status is 2 when this podcast is in the downloaded library and 0 otherwise.
            // The check runs once per podcast, one after another inside the loop.
            val itemType = if (downloadedLibraryRepository.isDownloaded(
                    podcast.id, DownloadedLibraryRepository.ItemType.Podcast
                )) {
                2
            } else {
                0
            }
            // For example, show id "abc" and podcast "42" give "__PODCAST_SHOW_ID__/abc|42". The
            // requested podcastShowId is used here, not the loaded podcastShow.id.
            val mediaId = "__PODCAST_SHOW_ID__/$podcastShowId|${podcast.id}"
            val podcastTitle = podcast.title
            val artist = podcast.podcaster
            // The photo is used only when thumbnail is null, and that choice is made before the
            // value is converted to a URI.
            val thumbnailUri = (podcast.thumbnail ?: podcast.photo).toUriOrNull()
            // The show title and show id are copied into every item. The album art key holds the
            // full photo, while the icon prefers the thumbnail.
            val itemExtras = bundleOf(
                "com.bribevan.androidradio.ATTR_PODCAST_SHOW_TITLE" to podcastShow.title,
                "com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK" to podcastShow.id,
                "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to podcast.photo,
                "com.bribevan.androidradio.ATTR_SHARE_TEXT" to podcast.shareLink,
                "com.bribevan.androidradio.ATTR_SYNC_STATUS" to itemType,
                "com.bribevan.androidradio.ATTR_EXPLICIT" to podcast.explicit,
                "com.bribevan.androidradio.ATTR_PREMIUM_ONLY" to podcast.premiumOnly,
                "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE" to podcast.showPremiumBadge,
                "com.bribevan.androidradio.ATTR_BG_COLORS" to podcast.gradientColors.asJoinedString,
            )
            result.add(
                createMediaItem(
                    iconUri = thumbnailUri,
                    extras = itemExtras,
                    mediaId = mediaId,
                    title = podcastTitle,
                    subtitle = artist,
                    flags = MediaItem.FLAG_PLAYABLE,
                )
            )
        }

        return result
    }
}
