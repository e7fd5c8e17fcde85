/*
 * Immutable value holding one selfie's display and playback fields. As a data class, it gets
 * equality, copy and component functions from those fields.
 */
package com.bribevan.domain.model

data class Selfie(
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
    val username: String,
)
