package com.bribevan.androidradio.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.util.Event
import kotlinx.coroutines.flow.map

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

    /** Each media id ("__MP3_ID__/12") queued on its own. */
    fun downloadMediaIds(mediaIds: List<String>) = mediaIds.forEach { syncedMusicRepository.masterSync(it, null) }

    /** 0 not synced, 1 queued, 2 stored. */
    fun getSyncStatus(mediaId: String): Int = syncedMusicRepository.getSyncStatus(mediaId)

    /** Items left to download. */
    fun getNumber(): Int = syncedMusicRepository.number

    fun cancelSync() = syncedMusicRepository.cancel()

    /** True after every change of the stored or queued downloads. */
    fun getSyncUpdatedEvent(): LiveData<Event<Boolean>> = syncedMusicRepository.syncUpdatedEvent.map { Event(true) }.asLiveData()
}
