package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.androidradio.backend.repository.SyncEvent

import kotlinx.coroutines.flow.FlowCollector

// Emits each sync event downstream as a track download override, or null.
private class SyncEventDownloadOverrideCollector<T>(private val downstream: FlowCollector<TrackDownloadOverride?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null is still emitted when an event gives no override, so downstream sees one value per
        // sync event.
        val trackDownloadOverride = (value as SyncEvent).toTrackDownloadOverrideOrNull()
        downstream.emit(trackDownloadOverride)
    }
}
