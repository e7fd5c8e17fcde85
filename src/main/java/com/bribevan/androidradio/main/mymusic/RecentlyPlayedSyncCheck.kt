package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.backend.repository.SyncStatus

/** True when the media item with the given id is synced. */
internal class RecentlyPlayedSyncCheck(
    private val viewModel: MyMusicViewModel,
) : (String) -> Boolean {
    override fun invoke(mediaId: String): Boolean {
        // Compares against the status field of STATUS_SYNCED, not the enum constant itself.
        return viewModel.syncedMusicRepository.getSyncStatus(mediaId) == SyncStatus.STATUS_SYNCED.status
    }
}
