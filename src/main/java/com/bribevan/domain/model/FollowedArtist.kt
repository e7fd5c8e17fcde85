package com.bribevan.domain.model

/** An artist the user follows; [followedAt] is an ISO offset date-time, null for older records. */
data class FollowedArtist(
    val id: String,
    val name: String,
    val photo: String,
    val thumbnail: String,
    val shareLink: String,
    val followedAt: String? = null,
)
