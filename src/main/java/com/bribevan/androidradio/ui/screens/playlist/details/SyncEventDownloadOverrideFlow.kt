package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.androidradio.backend.repository.SyncEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns download (sync) events into per-track download overrides. Success and Removed map to true
 * and false.
 */
class SyncEventDownloadOverrideFlow(private val upstream: Flow<@JvmSuppressWildcards Any?>) :
    Flow<TrackDownloadOverride?> {
    override suspend fun collect(collector: FlowCollector<TrackDownloadOverride?>) =
        upstream.collect(
            object : FlowCollector<Any?> {
                override suspend fun emit(value: Any?) {
                    // This cast throws ClassCastException, ending collection, if upstream emits
                    // anything other than a SyncEvent.
                    val event = value as SyncEvent
                    fun mapToOverride(): TrackDownloadOverride? {
                        return when (event) {
                            is SyncEvent.Success ->
                                TrackDownloadOverride(event.id, true)

                            is SyncEvent.Removed ->
                                TrackDownloadOverride(event.id, false)

                            is SyncEvent.Failed -> null
                        }
                    }
                    // Failed is passed on as null rather than skipped, so downstream gets one
                    // value per event.
                    return collector.emit(mapToOverride())
                }
            },
        )
}
