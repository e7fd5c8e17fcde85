package com.bribevan.androidradio.ui.screens.playlist.details

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns download action events into per-track download overrides. Added and removed map to true
 * and false.
 */
class PlaylistDetailsViewModelSpecialMap1(private val upstream: Flow<@JvmSuppressWildcards Any?>) :
    Flow<TrackDownloadOverride?> {
    override suspend fun collect(collector: FlowCollector<TrackDownloadOverride?>) =
        upstream.collect(
            object : FlowCollector<Any?> {
                override suspend fun emit(value: Any?) {
                    // This cast throws ClassCastException, ending collection, if upstream emits
                    // anything other than a DownloadActionEvent.
                    val event = value as DownloadActionEvent
                    fun mapToOverride(): TrackDownloadOverride? {
                        return when (event) {
                            is DownloadActionEvent.AddedToDownload ->
                                TrackDownloadOverride(event.id, true)

                            is DownloadActionEvent.RemovedFromDownload ->
                                TrackDownloadOverride(event.id, false)

                            is DownloadActionEvent.Failed -> null
                        }
                    }
                    // Failed is passed on as null rather than skipped, so downstream gets one
                    // value per event.
                    return collector.emit(mapToOverride())
                }
            },
        )
}
