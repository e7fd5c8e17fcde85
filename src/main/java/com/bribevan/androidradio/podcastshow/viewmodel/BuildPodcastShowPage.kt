/*
 * Maps a podcast show and its episodes into page content by building URIs, colour data and
 * follower data. It also looks up each episode's media library state through its podcast media id.
 * All the work runs inside withContext on the injected dispatcher, so the caller suspends until
 * the whole mapping is done.
 */
package com.bribevan.androidradio.podcastshow.viewmodel

import android.net.Uri

import com.bribevan.androidradio.artist.viewmodel.GetMediaLibraryState
import com.bribevan.androidradio.artist.viewmodel.podcastMediaId
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.ui.util.mapHexToColors
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.GradientColors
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
     * Returns the content for one show. getMediaLibraryState is called once per episode, in list
     * order, on the injected dispatcher.
     */
    suspend operator fun invoke(show: PodcastShow): PodcastShowContent =
        withContext(defaultDispatcher) {
            // Gradient colours appear twice: as a BgColors pair of hex strings, and as a
            // two-element list (top, then bottom) converted by mapHexToColors. The photo is parsed
            // with Uri.parse, while the thumbnail goes through toUriOrNull.
            PodcastShowContent(
                title = show.title,
                photoUrl = Uri.parse(show.photo),
                thumbnailUrl = show.thumbnail.toUriOrNull(),
                shareLink = show.shareLink,
                bgColors = show.gradientColors.toBgColors(),
                backgroundColors =
                    listOf(show.gradientColors.topColorHex, show.gradientColors.bottomColorHex)
                        .mapHexToColors()
                        .toImmutableList(),
                followers =
                    if (show.showFollowing) {
                        // Follower data is built only when showFollowing is true, with the count,
                        // formatted count and plays taken as given; otherwise followers is null.
                        PodcastShowFollowers(
                            count = show.numOfFollowers,
                            countFormatted = show.numOfFollowersFormatted,
                            plays = show.plays,
                        )
                    } else {
                        null
                    },
                following = show.following,
                episodes =
                    show.podcasts.map { podcast ->
                        val mediaState = getMediaLibraryState(podcastMediaId(podcast.id))
                        // Each episode combines its domain fields with the sync status and
                        // my-music flag from its media library state; episode order follows
                        // show.podcasts.
                        PodcastEpisode(
                            episodeId = podcast.id,
                            title = podcast.title,
                            podcaster = podcast.podcaster,
                            thumbnailUrl = podcast.thumbnail,
                            photoUrl = podcast.photo,
                            shareLink = podcast.shareLink,
                            explicit = podcast.explicit,
                            premiumOnly = podcast.premiumOnly,
                            showPremiumBadge = podcast.showPremiumBadge,
                            playCount = podcast.plays,
                            likesCount = podcast.likes,
                            bgColors = podcast.gradientColors.toBgColors(),
                            syncStatus = mediaState.syncStatus,
                            isAddedToMyMusic = mediaState.isAddedToMyMusic,
                        )
                    }.toImmutableList(),
            )
        }
}

/**
 * Passes the hex strings through unchanged, top to top and bottom to bottom, with no parsing or
 * validation.
 */
internal fun GradientColors.toBgColors(): BgColors =
    BgColors(
        topColor = topColorHex,
        bottomColor = bottomColorHex,
    )
