/*
 * Wraps an event flow so that each collection reads the source through an OverrideMapCollector,
 * turning events into overrides only as they arrive.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.androidradio.backend.repository.MyMusicEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OverrideMapFlow(private val flow: Flow<MyMusicEvent>) : Flow<MyMusicOverride?> {
    override suspend fun collect(collector: FlowCollector<MyMusicOverride?>) {
        flow.collect(OverrideMapCollector(collector))
    }
}
