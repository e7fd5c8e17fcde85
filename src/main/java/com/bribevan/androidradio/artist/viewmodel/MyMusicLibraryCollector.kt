/*
 * Mirrors library events into the view model's per-item added status; a removal also refreshes the
 * downloaded-only page.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.domain.repository.MyMusicLibraryEvent
import kotlinx.coroutines.flow.FlowCollector

internal class MyMusicLibraryCollector(
    private val viewModel: ArtistPageViewModel,
) : FlowCollector<MyMusicLibraryEvent> {
    override suspend fun emit(value: MyMusicLibraryEvent) {
        // Failed events change nothing, so the shown status stays as it was.
        when (value) {
            is MyMusicLibraryEvent.Success -> {
                viewModel.updateMyMusicStatus(value.id, added = true)
            }
            is MyMusicLibraryEvent.Removed -> {
                viewModel.updateMyMusicStatus(value.id, added = false)
                // Only removals refresh the downloaded-only page for that id; additions leave it
                // unchanged.
                viewModel.refreshDownloadedOnlyPage(value.id)
            }
            is MyMusicLibraryEvent.Failed -> Unit
        }
    }
}
