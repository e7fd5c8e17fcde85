/*
 * Turns a flow of SyncEvent into a flow of nullable TrackDownloadOverride values. Each collect
 * call runs the upstream through a new TrackDownloadOverrideCollector.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.androidradio.backend.repository.SyncEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TrackDownloadOverrideFlow(
    private val upstream: Flow<SyncEvent>,
) : Flow<TrackDownloadOverride?> {

    override suspend fun collect(collector: FlowCollector<TrackDownloadOverride?>) {
        upstream.collect(TrackDownloadOverrideCollector(collector))
    }
}
