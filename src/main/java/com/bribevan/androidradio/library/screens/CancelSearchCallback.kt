/*
 * Adapts onCancelSearch on the view model into a no-argument function value passed around as a
 * callback.
 */
package com.bribevan.androidradio.library.screens

internal class CancelSearchCallback(
    private val viewModel: PlayableMusicLibrarySectionViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onCancelSearch()
    }
}
