package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.toDomain
import com.bribevan.domain.model.NowPlayingMusicWithRelated
import com.bribevan.domain.model.Podcast
import com.bribevan.domain.model.PodcastShow
import com.bribevan.domain.repository.PodcastsRepository
import com.bribevan.data.service.model.RemotePodcast
import com.bribevan.data.service.model.RemotePodcastShow
import com.bribevan.domain.model.GradientColors

class PodcastsRepositoryImpl(
    private val api: BribeVanAPI,
) : PodcastsRepository {

    /**
     * Maps every item of the page in order; a failed request gives null rather than an empty list,
     * so callers can tell an error apart from an empty page.
     */
    override suspend fun loadPodcastSection(type: String, page: Int): List<Podcast>? = when (val r = api.getPodcastsSection(type, page)) {
        is NetworkResult.Success -> r.data.map { it.toDomain() }
        is NetworkResult.Failure -> null
    }

    override suspend fun loadPodcastShow(id: String): PodcastShow? = when (val r = api.getPodcastShow(id)) {
        is NetworkResult.Success -> r.data.toDomain()
        is NetworkResult.Failure -> null
    }

    override suspend fun getPodcastWithRelatedMusic(id: String): NowPlayingMusicWithRelated? = when (val r = api.getPodcastWithRelatedMusic(id)) {
        is NetworkResult.Success -> r.data.toDomain()
        is NetworkResult.Failure -> null
    }
}

internal fun RemotePodcastShow.toDomain(): PodcastShow = PodcastShow(
    id = podcastShowId,
    title = title,
    shareLink = shareLink,
    photo = photo,
    thumbnail = thumb,
    showFollowing = followers.show,
    following = followers.following,
    plays = followers.plays,
    numOfFollowers = followers.count,
    numOfFollowersFormatted = followers.countFormatted,
    podcasts = podcasts.map { it.toDomain() },
    gradientColors = GradientColors.fromList(bgColors),
)

/**
 * Mostly a one-to-one copy; talk becomes isTalkShow and thumb-style image fields keep their names.
 */
internal fun RemotePodcast.toDomain(): Podcast = Podcast(
    id = id,
    podcaster = podcastArtist ?: date,
    title = title,
    shareLink = shareLink,
    photo = photo,
    thumbnail = thumbnail,
    explicit = explicit,
    premiumOnly = premiumOnly,
    showPremiumBadge = showPremiumBadge,
    linkToPodcastShow = linkToPodcastShow,
    likes = likes,
    plays = plays,
    createdAt = createdAt,
    date = date,
    isTalkShow = talk,
    gradientColors = GradientColors.fromList(bgColors),
)
