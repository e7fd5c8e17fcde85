/*
 * Holds one photo record decoded with kotlinx.serialization, where @SerialName maps snake_case
 * keys onto camelCase properties.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only permLink and shareLink default to null, so payloads may omit them; any other missing key
 * fails decoding, and dates stay unparsed strings.
 */
@Serializable
data class Photo(
    val id: String,
    val photo: String,
    val date: String,
    val type: String,
    val title: String,
    @SerialName("permlink")
    val permLink: String? = null,
    @SerialName("short_date")
    val shortDate: String,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("thumbs")
    val thumbs: List<String>,
    @SerialName("share_link")
    val shareLink: String? = null,
    @SerialName("photo_player")
    val photoPlayer: String,
)
