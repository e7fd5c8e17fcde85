/*
 * Pairs the current search mode with the query text.
 */
package com.bribevan.androidradio.event.ui.location

data class LocationSearchState(
    val mode: LocationSearchMode,
    val query: String,
)
