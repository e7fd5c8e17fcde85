/*
 * Pairs a query with one MediaType and its results, which default to an empty list.
 */
package com.bribevan.androidradio.search.domain

import com.bribevan.androidradio.media.library.MediaType

data class SearchResultByType(
    val query: String,
    val type: MediaType,
    val results: List<SearchItem> = emptyList()
)
