/*
 * Playlist search-result metadata read from JSON by Moshi; id and subtype have no defaults, other
 * fields default to empty values or null.
 */
package com.bribevan.androidradio.backend.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchResultPlaylistMetadata(
    val id: String,
    val title: String = "",
    val photo: String = "",
    val thumbnail: String = "",
    @Json(name = "share_link") val shareLink: String = "",
    @Json(name = "bg_colors") val bgColors: List<String> = emptyList(),
    val subtype: String,
    val caption: String? = null,
)
