/*
 * Holds one selfie entry as an immutable value; the data class supplies field-wise equality,
 * hashing and copy.
 */
package com.bribevan.domain.model

data class SelfieItem(
    val id: String,
    val artist: String,
    val song: String,
    val hls: String,
    val thumbnail: String,
    val storyTitle: String,
    val userDisplayName: String,
    val userThumbnail: String,
    val mp3Id: Int,
    val verified: Boolean,
    val storyLiked: Boolean,
    val likesPretty: String,
    val hashId: String,
    val shareLink: String,
    val username: String
)
