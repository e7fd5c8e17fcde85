/*
 * Decodes a playlist owner from JSON, renaming the photo and display_name keys; a missing username
 * becomes null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaylistOwner(
    @SerialName("photo")
    val thumbnail: String,
    @SerialName("display_name")
    val displayName: String,
    val username: String? = null,
)
