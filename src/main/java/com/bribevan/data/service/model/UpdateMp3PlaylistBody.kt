/*
 * Serializable record whose fields are all strings; desc and remove_cover may be null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateMp3PlaylistBody(
    val id: String,
    val name: String,
    val desc: String?,
    @SerialName("private") val isPrivate: String,
    val remove_cover: String?,
    val items: String,
)
