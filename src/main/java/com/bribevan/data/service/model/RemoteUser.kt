package com.bribevan.data.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing username becomes an empty string; thumbnail and display_name are required.
 */
@JsonClass(generateAdapter = true)
data class RemoteUser(
    val thumbnail: String,
    @Json(name = "display_name") val displayName: String,
    val username: String = "",
)
