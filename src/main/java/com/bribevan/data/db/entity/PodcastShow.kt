package com.bribevan.data.db.entity

/**
 * Stored form of a followed show, with every field required and non-null.
 */
data class PodcastShow(
    val id: String,
    val name: String,
    val photo: String,
    val thumbnail: String,
    val shareLink: String,
)
