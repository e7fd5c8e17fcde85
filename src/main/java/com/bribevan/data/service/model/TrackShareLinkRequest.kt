/*
 * Request body describing a share link: hashId and shareLink map to the snake_case JSON keys
 * hash_id and share_link, and subtype may be omitted, defaulting to null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrackShareLinkRequest(
    @SerialName("hash_id") val hashId: String,
    @SerialName("share_link") val shareLink: String,
    val type: String,
    val id: String,
    val subtype: String? = null
)
