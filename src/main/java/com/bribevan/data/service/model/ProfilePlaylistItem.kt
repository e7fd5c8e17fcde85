/*
 * Models one playlist entry from a profile's JSON payload, mapping snake_case keys to Kotlin
 * properties through kotlinx.serialization.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must appear in the JSON or decoding throws; the rest may be absent,
 * becoming null, except custom_photo, which defaults to false.
 */
@Serializable
data class ProfilePlaylistItem(
    val id: String,
    val title: String,
    @SerialName("items_count") val itemsCount: Int,
    @SerialName("created_at") val createdAt: String,
    val type: String,
    @SerialName("subtype") val subType: String,
    @SerialName("share_link") val shareLink: String? = null,
    val count: Int,
    val followers: Int? = null,
    @SerialName("public") val `public`: Boolean? = null,
    @SerialName("last_updated_at") val lastUpdatedAt: String? = null,
    @SerialName("custom_photo") val customPhoto: Boolean? = false,
    val photo: String,
    val thumbnail: String,
    @SerialName("created_by") val createdBy: String? = null,
    val myplaylist: Boolean,
)
