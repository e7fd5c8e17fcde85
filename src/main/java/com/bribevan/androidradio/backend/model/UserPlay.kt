/*
 * Holds one played entry: JSON "item" maps to id, "type" to type, and the optional "playlist" to
 * playlistId.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserPlay(
        @Json(name = "item")
        val id: String,
        @Json(name = "type")
        val type: String,
        @Json(name = "playlist")
        val playlistId: String? = null
)
