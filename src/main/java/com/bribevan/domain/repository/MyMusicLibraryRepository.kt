package com.bribevan.domain.repository

import com.bribevan.domain.model.AlbumWithTracks
import com.bribevan.domain.model.MyMusicMediaItem
import com.bribevan.domain.model.MyMusicSearchResults
import kotlinx.coroutines.flow.Flow

/**
 * The user's My Music library: songs, videos, podcasts and albums added by media id
 * (e.g. "__MP3_ID__/42"), stored on the device and synced with the server.
 */
interface MyMusicLibraryRepository {
    /** Emits an event for each add or removal, whether it succeeded or failed. */
    val eventBus: Flow<MyMusicLibraryEvent>

    suspend fun addToLibrary(mediaId: String)
    suspend fun removeFromLibrary(mediaId: String)
    suspend fun removeFromLibrary(mediaIds: List<String>)

    suspend fun isAddedToLibrary(id: Int, type: ItemType): Boolean
    suspend fun isMediaIdAddedToLibrary(mediaId: String): Boolean
    suspend fun isAlbumAddedToMyMusic(albumId: String): Boolean

    suspend fun getItemByType(id: Int, type: ItemType): MyMusicMediaItem?
    suspend fun getItemsByType(type: ItemType): List<MyMusicMediaItem>
    suspend fun getAlbumsList(): List<MyMusicMediaItem>
    suspend fun getArtistTracks(artist: String): List<MyMusicMediaItem>
    suspend fun getAlbumTracks(albumId: String, shuffle: Boolean): AlbumTracks

    suspend fun searchMusic(term: String): MyMusicSearchResults
    suspend fun deleteAll()

    enum class ItemType { Mp3, Video, Podcast, Album }

    /** An album's tracks in My Music, with the album as the server gives it when it is known. */
    data class AlbumTracks(
        val album: AlbumWithTracks?,
        val tracks: List<MyMusicMediaItem>,
    )
}
