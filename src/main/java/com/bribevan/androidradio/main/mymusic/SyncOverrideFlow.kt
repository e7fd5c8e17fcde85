package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.backend.repository.SyncEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Lifts [SyncEvent]s to [MyMusicSyncOverride]s, emitting `null` when an event has no override. */
class SyncOverrideFlow(
    private val upstream: Flow<SyncEvent>,
) : Flow<MyMusicSyncOverride?> {
    /**
     * Each collect re-collects upstream, and every upstream event yields exactly one emission,
     * possibly null.
     */
    override suspend fun collect(collector: FlowCollector<MyMusicSyncOverride?>) {
        upstream.collect(SyncOverrideCollector(collector))
    }
}
