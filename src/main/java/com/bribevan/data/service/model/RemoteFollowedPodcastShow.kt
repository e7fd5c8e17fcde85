package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Network model for a followed podcast entry.
 */
@Serializable
data class RemoteFollowedPodcastShow(
    val id: String,
    val name: String,
    val photo: String,
    val thumbnail: String,
    @SerialName("share_link") val shareLink: String
)
