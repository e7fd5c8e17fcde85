/*
 * Holds one pending search query until the screen that consumes it calls onNewQueryHandled.
 */
package com.bribevan.androidradio.search.ui.view

import androidx.lifecycle.ViewModel

internal class SearchQueryViewModel : ViewModel() {
    var query: String? = null
        private set

    fun newQueryRequested(query: String) {
        this.query = query
    }

    fun onNewQueryHandled() {
        this.query = null
    }
}
