/*
 * Holds the search mode and query text together as one immutable value.
 */
package com.bribevan.androidradio.search.ui.view

data class SearchScreenState(
    val mode: SearchScreenMode,
    val query: String,
)
