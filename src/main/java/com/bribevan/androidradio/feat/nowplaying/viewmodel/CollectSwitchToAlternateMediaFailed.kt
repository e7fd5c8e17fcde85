/*
 * Reports each failed switch to alternate media as a side effect, passing the service's Unit
 * signals to a dedicated collector.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import com.bribevan.androidradio.media.MusicServiceConnection

private suspend fun collectSwitchToAlternateMediaFailed(
    musicServiceConnection: MusicServiceConnection,
    viewModel: NowPlayingViewModel
) {
    musicServiceConnection.switchToAlternateMediaFailed.collect(SwitchToAlternateMediaFailedCollector(viewModel))
}
