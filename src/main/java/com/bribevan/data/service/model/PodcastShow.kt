/*
 * Describes a podcast show decoded from JSON: images, title, links, episodes and followers.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent permlink or share_link keys decode as null; every other field must be present.
 */
@Serializable
data class PodcastShow(
    val photo: String,
    val thumb: String,
    val title: String,
    @SerialName("permlink") val permLink: String? = null,
    @SerialName("share_link") val shareLink: String? = null,
    val podcasts: List<RJMediaItem>,
    val followers: Followers
)
