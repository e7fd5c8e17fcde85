/*
 * Maps each SyncEvent with toTrackDownloadOverrideOrNull and forwards every result downstream,
 * including null results.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.androidradio.backend.repository.SyncEvent
import kotlinx.coroutines.flow.FlowCollector

internal class TrackDownloadOverrideCollector(
    private val downstream: FlowCollector<TrackDownloadOverride?>,
) : FlowCollector<SyncEvent> {

    override suspend fun emit(value: SyncEvent) {
        val override = value.toTrackDownloadOverrideOrNull()
        downstream.emit(override)
    }
}
