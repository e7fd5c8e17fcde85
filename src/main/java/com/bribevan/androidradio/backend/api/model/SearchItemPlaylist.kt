/*
 * Models one playlist entry in search results for Moshi JSON; only the playlist metadata has no
 * default value.
 */
package com.bribevan.androidradio.backend.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchItemPlaylist(
    val name: String = "",
    val playlist: SearchResultPlaylistMetadata,
    val featured: Boolean = false,
    @Json(name = "hide_name") val hideName: Boolean = false,
)
