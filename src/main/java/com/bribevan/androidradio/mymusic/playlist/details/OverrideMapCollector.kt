/*
 * Turns a stream of My Music events into overrides, forwarding each event downstream in order.
 * Added becomes an override with the event id and true, removed becomes one with false.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.androidradio.backend.repository.MyMusicEvent
import kotlinx.coroutines.flow.FlowCollector

internal class OverrideMapCollector(private val collector: FlowCollector<MyMusicOverride?>) : FlowCollector<MyMusicEvent> {
    override suspend fun emit(value: MyMusicEvent) {
        val override = when (value) {
            is MyMusicEvent.AddedToLibrary -> {
                MyMusicOverride(value.id, true)
            }

            is MyMusicEvent.RemovedFromLibrary -> {
                MyMusicOverride(value.id, false)
            }

            is MyMusicEvent.Failed -> {
                // A failed event still sends null instead of being skipped, so downstream gets one
                // value per event.
                null
            }
        }
        collector.emit(override)
    }
}
