/*
 * Maps a JSON object with keys name, album and start to three required, non-null properties.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlbumToNewPlaylistRequestBody(
    @Json(name = "name")
    val name: String,
    @Json(name = "album")
    val album: String,
    @Json(name = "start")
    val start: Int
)
