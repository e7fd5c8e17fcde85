/*
 * Wraps a required playlist with a display name, which defaults to empty, and a hide_name flag
 * that defaults to false.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArtistPlayList(
    @Json(name = "name")
    val name: String = "",
    @Json(name = "playlist")
    val playlist: PlayListItem,
    @Json(name = "hide_name")
    val hideName: Boolean = false
)
