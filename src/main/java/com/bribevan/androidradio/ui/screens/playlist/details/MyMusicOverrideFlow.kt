/*
 * Wraps an untyped upstream flow and re-emits each upstream item as exactly one library override
 * or null. Failed events become null rather than being dropped, so downstream sees one value per
 * upstream event.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.androidradio.backend.repository.MyMusicEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes the same events as LibraryRemovalDownloadOverrideFlow, but both add and remove yield an override here, true and
 * false respectively.
 */
class MyMusicOverrideFlow(private val upstream: Flow<@JvmSuppressWildcards Any?>) :
    Flow<MyMusicOverride?> {
    override suspend fun collect(collector: FlowCollector<MyMusicOverride?>) =
        upstream.collect(
            object : FlowCollector<Any?> {
                override suspend fun emit(value: Any?) {
                    // This cast throws on null or on anything that is not a MyMusicEvent, which
                    // ends collection.
                    val event = value as MyMusicEvent
                    fun mapToOverride(): MyMusicOverride? {
                        // The when is an expression with no else, so a new MyMusicEvent subtype
                        // will not compile until it is handled here.
                        return when (event) {
                            is MyMusicEvent.AddedToLibrary -> MyMusicOverride(event.id, true)
                            is MyMusicEvent.RemovedFromLibrary -> MyMusicOverride(event.id, false)
                            is MyMusicEvent.Failed -> null
                        }
                    }
                    return collector.emit(mapToOverride())
                }
            },
        )
}
