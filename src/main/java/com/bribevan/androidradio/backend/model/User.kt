/*
 * Holds the user nested in a Selfie; thumbnail and display_name are required, username may be
 * null.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User (
    @Json(name = "thumbnail")
    val thumbnail: String,
    @Json(name = "display_name")
    val displayName: String,
    @Json(name = "username")
    val username: String?
)
