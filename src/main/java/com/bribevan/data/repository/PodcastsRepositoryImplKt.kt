package com.bribevan.data.repository

import com.bribevan.data.service.model.RemotePodcast
import com.bribevan.data.service.model.RemotePodcastShow
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.Podcast
import com.bribevan.domain.model.PodcastShow

/**
 * The follower fields come from the nested followers object and are flattened onto PodcastShow.
 */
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
 * When podcastArtist is null, date fills that field, so podcastArtist may hold a date string.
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
    isTalkShow = talk,
    gradientColors = GradientColors.fromList(bgColors),
)
