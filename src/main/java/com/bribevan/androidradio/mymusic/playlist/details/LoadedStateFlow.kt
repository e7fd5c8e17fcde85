/*
 * Turns a flow of PlaylistWithItems into a flow of Loaded states. Each collect call runs the
 * upstream through a new LoadedStateCollector.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.domain.model.PlaylistWithItems
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LoadedStateFlow(
    private val upstream: Flow<PlaylistWithItems>,
) : Flow<PlaylistLoadState.Loaded> {

    override suspend fun collect(collector: FlowCollector<PlaylistLoadState.Loaded>) {
        upstream.collect(LoadedStateCollector(collector))
    }
}
