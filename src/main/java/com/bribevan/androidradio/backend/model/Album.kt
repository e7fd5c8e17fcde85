/*
 * Holds one album entry decoded from JSON by a Moshi-generated adapter; track may be null, and a
 * missing share_link becomes null.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Album(
    @Json(name = "id")
    val id: Int,
    @Json(name = "track")
    val track: Int?,
    @Json(name = "album")
    val album: String,
    @Json(name = "artist")
    val artist: String,
    @Json(name = "share_link")
    val shareLink: String? = null
)
