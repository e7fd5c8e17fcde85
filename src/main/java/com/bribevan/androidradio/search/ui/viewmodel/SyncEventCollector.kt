/*
 * Maps sync events to view model updates. Success marks the item with that id as synced, removed
 * marks it as not synced, and a failed event makes no call.
 */
package com.bribevan.androidradio.search.ui.viewmodel

import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.backend.repository.SyncStatus
import kotlinx.coroutines.flow.FlowCollector

class SyncEventCollector(private val viewModel: SearchViewModel) : FlowCollector<SyncEvent> {
    override suspend fun emit(value: SyncEvent) {
        when (value) {
            is SyncEvent.Failed -> {
            }

            is SyncEvent.Success -> viewModel.updateSyncStatus(value.id, SyncStatus.STATUS_SYNCED)

            is SyncEvent.Removed -> viewModel.updateSyncStatus(value.id, SyncStatus.STATUS_NOT_SYNCED)
        }
    }
}
