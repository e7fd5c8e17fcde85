/*
 * Wraps a SyncEvent flow so that each collection passes every event to a
 * SyncOverrideSourceCollector built around the caller's collector; unlike SyncOverrideFlow, its
 * element type is non-null.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.backend.repository.SyncEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Lifts [SyncEvent]s to [MyMusicSyncOverride]s. */
class SyncOverrideSourceFlow(
    private val upstream: Flow<SyncEvent>,
) : Flow<MyMusicSyncOverride> {
    override suspend fun collect(collector: FlowCollector<MyMusicSyncOverride>) {
        upstream.collect(SyncOverrideSourceCollector(collector))
    }
}
