/*
 * Turns each MyMusicEvent into a nullable MyMusicLibraryOverride and hands it straight to the
 * wrapped collector, one emission per event in upstream order.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.backend.repository.MyMusicEvent
import kotlinx.coroutines.flow.FlowCollector

class LibraryOverrideCollector(
    private val downstream: FlowCollector<MyMusicLibraryOverride?>,
) : FlowCollector<MyMusicEvent> {
    override suspend fun emit(value: MyMusicEvent) {
        // Added and removed events keep the event id, paired with true or false.
        val override = when (value) {
            is MyMusicEvent.AddedToLibrary -> MyMusicLibraryOverride(value.id, true)
            is MyMusicEvent.RemovedFromLibrary -> MyMusicLibraryOverride(value.id, false)
            is MyMusicEvent.Failed -> null
        }
        // Null is still emitted for Failed, so downstream sees the failure instead of a skipped
        // event.
        downstream.emit(override)
    }
}
