/*
 * Describes search state as read-only query and focus flows, changed through three callbacks.
 */
package com.bribevan.androidradio.search.ui.behavior

import kotlinx.coroutines.flow.StateFlow

interface Searchable {

    val searchQuery: StateFlow<String>

    val searchFocused: StateFlow<Boolean>

    fun onQueryChanged(query: String)

    fun onFocusSearch()

    fun onCancelSearch()

}
