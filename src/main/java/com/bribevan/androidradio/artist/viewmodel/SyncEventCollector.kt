/*
 * Maps each sync event to a sync status for its item, and refreshes the downloaded-only page when
 * an item is removed.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.backend.repository.SyncStatus
import kotlinx.coroutines.flow.FlowCollector

internal class SyncEventCollector(
    private val viewModel: ArtistPageViewModel,
) : FlowCollector<SyncEvent> {
    override suspend fun emit(value: SyncEvent) {
        // Only Success marks an item as synced; both Removed and Failed set it to not synced.
        when (value) {
            is SyncEvent.Success -> viewModel.updateSyncStatus(value.id, SyncStatus.STATUS_SYNCED)
            is SyncEvent.Removed -> {
                viewModel.updateSyncStatus(value.id, SyncStatus.STATUS_NOT_SYNCED)
                // Only a removal triggers this refresh, so a failed sync leaves the
                // downloaded-only page untouched.
                viewModel.refreshDownloadedOnlyPage(value.id)
            }
            is SyncEvent.Failed -> viewModel.updateSyncStatus(value.id, SyncStatus.STATUS_NOT_SYNCED)
        }
    }
}
