package com.bribevan.androidradio.podcastshow.viewmodel

import android.net.Uri

import com.bribevan.androidradio.artist.viewmodel.GetMediaLibraryState
import com.bribevan.androidradio.artist.viewmodel.podcastMediaId
import com.bribevan.androidradio.ui.util.mapHexToColors
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.PodcastShow

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Transforms a [PodcastShow] domain model into the [PodcastShowContent] presentation model
 * on the default dispatcher.
 */
class BuildPodcastShowPage(
    private val getMediaLibraryState: GetMediaLibraryState,
    private val defaultDispatcher: CoroutineDispatcher,
) {
    /**
     * Runs the whole mapping on defaultDispatcher; each episode adds one media library state
     * lookup.
     */
    suspend operator fun invoke(show: PodcastShow): PodcastShowContent =
        withContext(defaultDispatcher) {
            PodcastShowContent(
                title = show.title,
                photo = Uri.parse(show.photo),
                thumbnail = show.thumbnail.toUriOrNull(),
                shareLink = show.shareLink,
                bgColors = show.gradientColors.toBgColors(),
                gradientColors =
                    listOf(show.gradientColors.topColorHex, show.gradientColors.bottomColorHex)
                        .mapHexToColors()
                        .toImmutableList(),
                followers =
                    if (show.showFollowing) {
                        PodcastShowFollowers(
                            plainCount = show.numOfFollowers,
                            formattedCount = show.numOfFollowersFormatted,
                            plays = show.plays,
                        )
                    } else {
                        // Followers stay null whenever the show hides following, whatever the
                        // counts say.
                        null
                    },
                following = show.following,
                episodes =
                    show.podcasts.map { podcast ->
                        val mediaState = getMediaLibraryState(podcastMediaId(podcast.id))
                        PodcastEpisode(
                            id = podcast.id,
                            title = podcast.title,
                            podcaster = podcast.podcaster,
                            thumbnail = podcast.thumbnail,
                            photo = podcast.photo,
                            shareLink = podcast.shareLink,
                            isExplicit = podcast.explicit,
                            isPremium = podcast.premiumOnly,
                            hasPremiumBadge = podcast.showPremiumBadge,
                            plays = podcast.plays,
                            likes = podcast.likes,
                            bgColors = podcast.gradientColors.toBgColors(),
                            syncStatus = mediaState.syncStatus,
                            isAddedToMyMusic = mediaState.isAddedToMyMusic,
                        )
                    }.toImmutableList(),
            )
        }
}
