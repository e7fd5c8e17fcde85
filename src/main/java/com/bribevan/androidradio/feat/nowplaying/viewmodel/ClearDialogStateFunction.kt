/*
 * Wraps the view model's clearDialogState as a no-argument function value.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

private class ClearDialogStateFunction(private val viewModel: NowPlayingViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.clearDialogState()
    }
}
