/*
 * Models a decoded search result: matches grouped by category, plus the query that produced them.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent categories decode as empty lists; query has no default, so it must be present, and the
 * all_artists key fills artists.
 */
@Serializable
data class SearchResponse(
    val top: List<SearchItem> = emptyList(),
    val shows: List<SearchItem> = emptyList(),
    val lyrics: List<SearchItem> = emptyList(),
    val playlists: List<SearchItemPlaylist> = emptyList(),
    val albums: List<SearchItem> = emptyList(),
    val podcasts: List<SearchItem> = emptyList(),
    val mp3s: List<SearchItem> = emptyList(),
    val videos: List<SearchItem> = emptyList(),
    @SerialName("all_artists")
    val artists: List<SearchItem> = emptyList(),
    val profiles: List<SearchItem> = emptyList(),
    val query: String
)
