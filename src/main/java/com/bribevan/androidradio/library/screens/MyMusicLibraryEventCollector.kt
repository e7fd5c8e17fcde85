/*
 * Reacts to library events by calling subscribe(true) on the view model after a successful change
 * or a removal, while failures are dropped.
 */
package com.bribevan.androidradio.library.screens

import com.bribevan.domain.repository.MyMusicLibraryEvent
import kotlinx.coroutines.flow.FlowCollector

internal class MyMusicLibraryEventCollector(
    private val viewModel: PlayableMusicLibrarySectionViewModel,
) : FlowCollector<MyMusicLibraryEvent> {
    override suspend fun emit(value: MyMusicLibraryEvent) {
        // Success and Removed share one branch, and Failed maps to Unit, so a failure triggers no
        // call on the view model.
        when (value) {
            is MyMusicLibraryEvent.Success,
            is MyMusicLibraryEvent.Removed -> viewModel.subscribe(true)

            is MyMusicLibraryEvent.Failed -> Unit
        }
    }
}
