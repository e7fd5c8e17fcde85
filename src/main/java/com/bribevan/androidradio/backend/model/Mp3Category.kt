/*
 * Describes one music category with its name, numeric id, image links and the playlists it holds,
 * all required when read.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Mp3Category(
    @Json(name = "name") val name: String,
    @Json(name = "id") val id: Int,
    @Json(name = "photo") val photo: String,
    @Json(name = "thumbnail") val thumbnail: String,
    @Json(name = "playlists") val playlists: List<PlayListItem>
)
