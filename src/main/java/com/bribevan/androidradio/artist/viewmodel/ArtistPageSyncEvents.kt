/*
 * Feeds every sync event into a SyncEventCollector bound to this view model and suspends until the
 * flow completes.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.sync.ObserveSyncEvents

internal suspend fun ArtistPageViewModel.collectSyncEvents(observeSyncEvents: ObserveSyncEvents) {
    observeSyncEvents().collect(SyncEventCollector(this))
}
