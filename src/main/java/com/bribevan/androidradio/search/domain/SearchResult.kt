package com.bribevan.androidradio.search.domain

/**
 * Every category list is required and non-null; use an empty list for none.
 */
data class SearchResult(
    val query: String,
    val top: List<SearchItem>,
    val artists: List<SearchItem>,
    val shows: List<SearchItem>,
    val mp3s: List<SearchItem>,
    val lyrics: List<SearchItem>,
    val videos: List<SearchItem>,
    val playlists: List<SearchItem>,
    val albums: List<SearchItem>,
    val podcasts: List<SearchItem>,
    val profiles: List<SearchItem>
)
