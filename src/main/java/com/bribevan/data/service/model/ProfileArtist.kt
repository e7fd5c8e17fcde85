/*
 * Decodes an artist profile with kotlinx.serialization, mapping snake_case JSON keys to camelCase
 * properties; the three badge fields default to null when missing, and the other fields are
 * required.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileArtist(
    val name: String,
    val id: String,
    val photo: String,
    val type: String,
    @SerialName("share_link")
    val shareLink: String,
    @SerialName("badge_url")
    val badgeUrl: String? = null,
    @SerialName("badge_color")
    val badgeColor: String? = null,
    @SerialName("badge_month")
    val badgeMonth: String? = null
)
