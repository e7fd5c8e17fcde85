/*
 * Holds one search reply decoded by Moshi, grouping hits into lists by category. Playlists use
 * their own item type, and the JSON key all_artists fills the artists field.
 */
package com.bribevan.androidradio.backend.model

import com.bribevan.androidradio.backend.api.model.SearchItem
import com.bribevan.androidradio.backend.api.model.SearchItemPlaylist
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter fills any missing category key with an empty list. Query has no default,
 * so a reply without it fails to decode.
 */
@JsonClass(generateAdapter = true)
data class SearchResponse(
    @Json(name = "top") val top: List<SearchItem> = listOf(),
    @Json(name = "shows") val shows: List<SearchItem> = listOf(),
    @Json(name = "lyrics") val lyrics: List<SearchItem> = listOf(),
    @Json(name = "playlists") val playlists: List<SearchItemPlaylist> = listOf(),
    @Json(name = "albums") val albums: List<SearchItem> = listOf(),
    @Json(name = "podcasts") val podcasts: List<SearchItem> = listOf(),
    @Json(name = "mp3s") val mp3s: List<SearchItem> = listOf(),
    @Json(name = "videos") val videos: List<SearchItem> = listOf(),
    @Json(name = "all_artists") val artists: List<SearchItem> = listOf(),
    @Json(name = "profiles") val profiles: List<SearchItem> = listOf(),
    @Json(name = "query") val query: String
)
