package com.bribevan.data.db.entity

/**
 * followedAt defaults to null, so an artist can be stored without a follow time.
 */
data class Artist(
    val id: String,
    val name: String,
    val photo: String,
    val thumbnail: String,
    val shareLink: String,
    val followedAt: String? = null,
)
