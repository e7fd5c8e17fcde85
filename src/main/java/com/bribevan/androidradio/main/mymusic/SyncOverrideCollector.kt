/*
 * Forwards each SyncEvent downstream after converting it with toSyncOverrideOrNull, emitting null
 * where that conversion yields nothing.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.backend.repository.SyncEvent
import kotlinx.coroutines.flow.FlowCollector

class SyncOverrideCollector(
    private val downstream: FlowCollector<MyMusicSyncOverride?>,
) : FlowCollector<SyncEvent> {
    override suspend fun emit(value: SyncEvent) = downstream.emit(value.toSyncOverrideOrNull())
}
