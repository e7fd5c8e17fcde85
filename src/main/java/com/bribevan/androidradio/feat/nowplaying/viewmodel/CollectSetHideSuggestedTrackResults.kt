/*
 * Routes every hide-from-suggested result from the music service to a collector that turns it into
 * view model side effects.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import com.bribevan.androidradio.media.MusicServiceConnection

private suspend fun collectSetHideSuggestedTrackResults(
    musicServiceConnection: MusicServiceConnection,
    viewModel: NowPlayingViewModel
) {
    musicServiceConnection.setHideSuggestedTrackResults.collect(SuggestedHideResultCollector(viewModel))
}
