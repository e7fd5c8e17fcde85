/*
 * Watches the service's stop signal and asks the view to close the player when playback stopped
 * with nothing last played.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import com.bribevan.androidradio.feat.nowplaying.ui.NowPlayingSideEffect
import com.bribevan.androidradio.media.MusicServiceConnection
import kotlinx.coroutines.flow.collectLatest

private suspend fun collectMusicWasStopped(
    musicServiceConnection: MusicServiceConnection,
    viewModel: NowPlayingViewModel
) {
    musicServiceConnection.musicWasStopped.collectLatest {
        // False values or a stored last item send nothing.
        if (it && viewModel.getLastPlayedMediaItem() == null) {
            viewModel.sendEvent(NowPlayingSideEffect.ClosePlayer)
        }
    }
}
