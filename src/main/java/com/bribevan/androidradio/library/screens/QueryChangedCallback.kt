/*
 * Adapts onQueryChanged on the view model into a one-argument function that receives the new query
 * text.
 */
package com.bribevan.androidradio.library.screens

internal class QueryChangedCallback(
    private val viewModel: PlayableMusicLibrarySectionViewModel,
) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.onQueryChanged(query)
    }
}
