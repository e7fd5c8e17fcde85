/*
 * Fetches one media id's raw sync status from the repository's suspending query and maps it to a
 * SyncStatus through SyncStatus.fromStatus.
 */
package com.bribevan.androidradio.sync

import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository

class GetSyncStatus(private val syncedMusicRepository: SyncedMusicRepository) {
    suspend operator fun invoke(mediaId: String): SyncStatus {
        val status = syncedMusicRepository.getSyncStatusSuspend(mediaId)
        return SyncStatus.fromStatus(status)
    }
}
