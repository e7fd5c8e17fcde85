/*
 * Maps a JSON object with keys success and playlist to two required, non-null properties.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddToPlaylistResponse(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "playlist")
    val playlist: String
)
