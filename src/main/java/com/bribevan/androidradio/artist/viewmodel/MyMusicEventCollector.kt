/*
 * Applies my-music library events to the view model, marking the event's id as added or removed
 * through updateMyMusicStatus.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.backend.repository.MyMusicEvent
import kotlinx.coroutines.flow.FlowCollector

internal class MyMusicEventCollector(private val model: ArtistPageFragmentViewModel) :
    FlowCollector<MyMusicEvent> {
    override suspend fun emit(value: MyMusicEvent) {
        // A Failed event leaves every item's status untouched.
        when (value) {
            is MyMusicEvent.AddedToLibrary -> {
                model.updateMyMusicStatus(value.id, true)
            }
            is MyMusicEvent.RemovedFromLibrary -> {
                model.updateMyMusicStatus(value.id, false)
            }
            is MyMusicEvent.Failed -> {
            }
        }
    }
}
