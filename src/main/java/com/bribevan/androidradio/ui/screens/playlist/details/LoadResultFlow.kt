package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.domain.model.Mp3PlaylistDetailsResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Wraps each playlist details result of the upstream flow in a load result.
private class LoadResultFlow(private val upstream: Flow<Mp3PlaylistDetailsResult>) : Flow<PlaylistLoadState.Result> {
    /**
     * Each collect re-collects upstream, and every upstream result yields exactly one Result, in
     * order.
     */
    public override suspend fun collect(collector: FlowCollector<PlaylistLoadState.Result>) {
        upstream.collect(LoadResultCollector<Any>(collector))
    }
}
