package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.backend.repository.SyncEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on the override of each [SyncEvent] that has one; events without an override (failures)
 * are skipped, so the item keeps its last known download state.
 */
class SyncOverrideSourceCollector(
    private val downstream: FlowCollector<MyMusicSyncOverride>,
) : FlowCollector<SyncEvent> {
    override suspend fun emit(value: SyncEvent) {
        value.toSyncOverrideOrNull()?.let { downstream.emit(it) }
    }
}
