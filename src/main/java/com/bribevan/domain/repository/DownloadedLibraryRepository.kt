/*
 * Declares downloaded-media access: suspending lookups keyed by Int id plus ItemType,
 * non-suspending download and removal requests taking String ids, and a DownloadEvent stream.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.DownloadedMediaItem
import kotlinx.coroutines.flow.SharedFlow

interface DownloadedLibraryRepository {
    enum class ItemType { Mp3, Video, Podcast }

    /**
     * Event ids are Strings, like the request calls, not the Int ids used by the lookups.
     */
    val downloadsEventBus: SharedFlow<DownloadEvent>

    suspend fun getDownloadItem(id: Int, type: ItemType): DownloadedMediaItem?
    suspend fun isDownloaded(id: Int, type: ItemType): Boolean
    suspend fun getItemsByType(type: ItemType): List<DownloadedMediaItem>
    suspend fun removeMedia(mediaId: String): Boolean
    fun removeIds(mediaIds: List<String>)
    fun downloadMediaIds(mediaIds: List<String>)
    fun downloadAlbum(mp3Id: String, albumId: String)
    fun downloadArtist(artistName: String)
    fun downloadPodcastShow(mediaId: String)
    fun downloadMusic(mediaId: String)
    fun update(id: String, itemType: ItemType)
}
