/*
 * Turns hide-from-suggested results into side effects the view can show.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import com.bribevan.androidradio.feat.nowplaying.ui.NowPlayingSideEffect
import com.bribevan.androidradio.media.SetHideSuggestedTrackResult
import kotlinx.coroutines.flow.FlowCollector

internal class SuggestedHideResultCollector(private val viewModel: NowPlayingViewModel) :
    FlowCollector<SetHideSuggestedTrackResult> {
    override suspend fun emit(value: SetHideSuggestedTrackResult) {
        // A successful hide announces the change; a successful unhide sends nothing.
        if (value.succeeded && value.hide)
            viewModel.sendEvent(NowPlayingSideEffect.HiddenFromSuggested)
        else if (!value.succeeded)
            viewModel.sendEvent(NowPlayingSideEffect.SuggestedHiddenChangeFailed)
    }
}
