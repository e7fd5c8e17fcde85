package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Artist object from search results.
 */
@Serializable
data class RemoteSearchArtist(
    val id: String,
    val name: String,
    val photo: String,
    @SerialName("share_link") val shareLink: String,
)
