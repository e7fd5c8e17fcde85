/*
 * Immutable record of a podcast show holding its Podcast list and follow state.
 */
package com.bribevan.domain.model

/**
 * Followers are kept both as an Int and as preformatted text.
 */
data class PodcastShow(
    val id: String,
    val title: String,
    val shareLink: String?,
    val photo: String,
    val thumbnail: String?,
    val showFollowing: Boolean,
    val following: Boolean,
    val plays: String,
    val numOfFollowers: Int,
    val numOfFollowersFormatted: String,
    val podcasts: List<Podcast>,
    val gradientColors: GradientColors,
)
