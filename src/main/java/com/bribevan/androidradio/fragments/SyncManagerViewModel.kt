package com.bribevan.androidradio.fragments

import androidx.lifecycle.ViewModel
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository

/**
 * The download (sync) requests of a page: one item, an album's or playlist's items, or a removal.
 * The repository queues them and runs the download service.
 */
class SyncManagerViewModel(
    private val syncedMusicRepository: SyncedMusicRepository,
) : ViewModel() {

    /** One item, or with [playlistId] the items of that playlist, show or album. */
    fun download(mediaId: String?, playlistId: String? = null) = syncedMusicRepository.download(mediaId, playlistId)

    fun masterSync(mediaId: String?, albumId: String? = null) = syncedMusicRepository.masterSync(mediaId, albumId)

    fun remove(mediaId: String) = syncedMusicRepository.remove(mediaId)
}
