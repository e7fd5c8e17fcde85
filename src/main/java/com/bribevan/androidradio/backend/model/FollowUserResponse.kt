/*
 * Holds a follow reply; both fields have defaults, so the JSON may omit either.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowUserResponse(
    @Json(name = "success") val success: Boolean = false,
    @Json(name = "followers_count") val followersCount: String = "0",
)
