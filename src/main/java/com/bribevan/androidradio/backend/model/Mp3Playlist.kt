/*
 * Groups the categories, the user's playlists and featured playlists; each list defaults to empty
 * when its JSON key is absent.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Mp3Playlist(
    @Json(name = "categories") val categories: List<Mp3Category> = emptyList(),
    @Json(name = "myplaylists") val myPlaylists: List<PlayListItem> = emptyList(),
    @Json(name = "featured") val featured: List<PlayListItem> = emptyList()
)
