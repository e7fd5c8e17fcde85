/*
 * Wraps an event flow so that collecting it collects upstream and routes every event through a
 * LibraryOverrideCollector.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.backend.repository.MyMusicEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Lifts [MyMusicEvent]s to [MyMusicLibraryOverride]s, emitting `null` for [MyMusicEvent.Failed]. */
class LibraryOverrideFlow(
    private val upstream: Flow<MyMusicEvent>,
) : Flow<MyMusicLibraryOverride?> {
    override suspend fun collect(collector: FlowCollector<MyMusicLibraryOverride?>) {
        // Each call collects upstream again and suspends until upstream completes.
        upstream.collect(LibraryOverrideCollector(collector))
    }
}
