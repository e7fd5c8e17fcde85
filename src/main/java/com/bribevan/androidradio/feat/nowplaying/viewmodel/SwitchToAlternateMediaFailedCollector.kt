/*
 * Sends a failed-media-switch side effect for every Unit value collected, since the signal carries
 * no data beyond its arrival.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import com.bribevan.androidradio.feat.nowplaying.ui.NowPlayingSideEffect
import kotlinx.coroutines.flow.FlowCollector

internal class SwitchToAlternateMediaFailedCollector(private val viewModel: NowPlayingViewModel) :
    FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.sendEvent(NowPlayingSideEffect.FailedToSwitchMedia)
    }
}
