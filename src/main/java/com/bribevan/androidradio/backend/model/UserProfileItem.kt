/*
 * Holds a user profile's thumbnail, display name, username and share link, mapped from snake_case
 * JSON keys by Moshi's generated adapter.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfileItem(
    @Json(name = "thumbnail") val thumbnail: String,
    @Json(name = "display_name") val displayName: String,
    @Json(name = "username") val username: String,
    @Json(name = "share_link") val shareLink: String
)
