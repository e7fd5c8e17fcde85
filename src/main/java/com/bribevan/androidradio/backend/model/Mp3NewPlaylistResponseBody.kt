/*
 * Maps a JSON object with keys name, mp3 and start to three required, non-null properties.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Mp3NewPlaylistResponseBody(
    @Json(name = "name")
    val name: String,
    @Json(name = "mp3")
    val mp3: String,
    @Json(name = "start")
    val start: Int
)
