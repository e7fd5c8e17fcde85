/*
 * Wraps each PlaylistWithItems it receives in PlaylistLoadState.Loaded and passes it to the
 * downstream collector, one emission per upstream value.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.domain.model.PlaylistWithItems
import kotlinx.coroutines.flow.FlowCollector

internal class LoadedStateCollector(
    private val downstream: FlowCollector<PlaylistLoadState.Loaded>,
) : FlowCollector<PlaylistWithItems> {

    override suspend fun emit(value: PlaylistWithItems) {
        val loaded = PlaylistLoadState.Loaded(value)
        downstream.emit(loaded)
    }
}
