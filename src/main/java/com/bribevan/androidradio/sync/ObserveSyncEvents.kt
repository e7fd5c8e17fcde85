/*
 * Exposes the repository's SyncEvent flow unchanged, so each invoke returns whatever flow
 * getSyncEvent gives and collectors see those events directly.
 */
package com.bribevan.androidradio.sync

import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import kotlinx.coroutines.flow.Flow

class ObserveSyncEvents(private val syncedMusicRepository: SyncedMusicRepository) {
    operator fun invoke(): Flow<SyncEvent> = syncedMusicRepository.getSyncEvent()
}
