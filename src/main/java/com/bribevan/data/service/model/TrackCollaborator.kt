/*
 * Track collaborator: photo and display_name are required strings, read into thumbnail and
 * displayName; a missing username becomes null.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class TrackCollaborator(
    @SerialName("photo") val thumbnail: String,
    @SerialName("display_name") val displayName: String,
    val username: String? = null,
)
