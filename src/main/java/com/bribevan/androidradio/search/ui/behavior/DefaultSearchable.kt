/*
 * Holds the search query and focus flag in mutable flows and exposes them read-only. Focusing and
 * cancelling both clear the query and differ only in the focus flag they set.
 */
package com.bribevan.androidradio.search.ui.behavior

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class DefaultSearchable : Searchable {

    private val _searchQuery = MutableStateFlow("")
    override val searchQuery = _searchQuery.asStateFlow()

    private val _searchFocused = MutableStateFlow(false)
    override val searchFocused = _searchFocused.asStateFlow()

    override fun onQueryChanged(query: String) {
        _searchQuery.value = query
    }

    override fun onFocusSearch() {
        _searchFocused.value = true
        _searchQuery.value = ""
    }

    override fun onCancelSearch() {
        _searchFocused.value = false
        _searchQuery.value = ""
    }

}
