/*
 * Mirrors each now-playing metadata value into the view model, storing it before rebuilding the
 * screen state from it.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import com.bribevan.androidradio.media.MusicServiceConnection
import kotlinx.coroutines.flow.collectLatest

private suspend fun collectNowPlaying(
    musicServiceConnection: MusicServiceConnection,
    viewModel: NowPlayingViewModel
) {
    musicServiceConnection.nowPlaying.collectLatest {
        viewModel.currentMetadata = it
        viewModel.updateState(it)
    }
}
