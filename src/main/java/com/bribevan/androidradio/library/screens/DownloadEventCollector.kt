/*
 * Collects download events and, when a download succeeds or is removed, calls subscribe(true) on
 * the view model.
 */
package com.bribevan.androidradio.library.screens

import com.bribevan.domain.repository.DownloadEvent
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadEventCollector(
    private val viewModel: PlayableMusicLibrarySectionViewModel,
) : FlowCollector<DownloadEvent> {
    override suspend fun emit(value: DownloadEvent) {
        // Failed events map to Unit, so a failed download leaves the view model untouched.
        when (value) {
            is DownloadEvent.Success,
            is DownloadEvent.Removed -> viewModel.subscribe(true)

            is DownloadEvent.Failed -> Unit
        }
    }
}
