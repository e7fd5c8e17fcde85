/*
 * Carries one user's profile fields, decoded from or encoded to JSON.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields lack defaults, so JSON missing any key fails decoding.
 */
@Serializable
data class UserProfileItem(
    @SerialName("thumbnail")
    val thumbnail: String,
    @SerialName("display_name")
    val displayName: String,
    @SerialName("username")
    val username: String,
    @SerialName("share_link")
    val shareLink: String
)
