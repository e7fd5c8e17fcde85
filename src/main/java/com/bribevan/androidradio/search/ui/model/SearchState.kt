/*
 * Pairs a query string with a focus flag as one immutable value.
 */
package com.bribevan.androidradio.search.ui.model

data class SearchState(val query: String, val isFocused: Boolean)
