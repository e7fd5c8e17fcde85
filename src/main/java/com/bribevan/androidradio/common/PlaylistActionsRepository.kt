/*
 * Classifies media ids by string prefix and forwards playlist requests to the backend service.
 * Callers can use the three predicates to choose which add method fits an id. Each suspend method
 * runs on the injected IO dispatcher and wraps the service call in the inherited apiCall,
 * returning its APIResult. The class holds no state beyond the injected service and dispatcher.
 */
package com.bribevan.androidradio.common

import com.bribevan.androidradio.backend.BribeVanService
import com.bribevan.androidradio.backend.model.AddToPlaylistResponse
import com.bribevan.androidradio.backend.model.Mp3PlaylistWithItems
import com.bribevan.androidradio.backend.model.VideoPlaylistWithItems
import com.bribevan.androidradio.backend.repository.BaseRepository
import com.bribevan.androidradio.dagger.IODispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PlaylistActionsRepository @Inject constructor(
    private val rjService: BribeVanService,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : BaseRepository() {
    /**
     * Only the prefix is checked, so any suffix after it, such as a nested path, still counts as
     * video.
     */
    fun isVideo(mediaId: String) = mediaId.startsWith("__VIDEO_ID__") ||
            mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") ||
            mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")

    /**
     * An __ALBUM_ID__ id counts as mp3 only when MediaIdConstants marks it a leaf item, so isMp3
     * and isAlbum are never both true for the same id.
     */
    fun isMp3(mediaId: String) = mediaId.startsWith("__MP3_ID__") ||
            mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
            mediaId.startsWith("__MP3_PLAYLIST_ID__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTISTS__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUMS__") ||
            (mediaId.startsWith("__ALBUM_ID__") && MediaIdConstants.isLeafItem(mediaId))

    fun isAlbum(mediaId: String) = mediaId.startsWith("__ALBUM_ID__") && !MediaIdConstants.isLeafItem(mediaId)

    /**
     * withContext suspends the caller until the call on the IO dispatcher returns; start is passed
     * to the service unchanged.
     */
    suspend fun addVideoToPlaylist(playlistId: String, videoId: String, start: Int): APIResult<AddToPlaylistResponse> = withContext(ioDispatcher) {
        apiCall { rjService.addVideoToPlaylist(playlistId, videoId, start) }
    }

    suspend fun addMp3ToPlaylist(playlistId: String, mp3Id: String, start: Int): APIResult<AddToPlaylistResponse> = withContext(ioDispatcher) {
        apiCall { rjService.addMp3ToPlaylist(playlistId, mp3Id, start) }
    }

    suspend fun addAlbumToPlaylist(playlistId: String, albumId: String, start: Int): APIResult<AddToPlaylistResponse> = withContext(ioDispatcher) {
        apiCall { rjService.addAlbumToPlaylist(playlistId, albumId, start) }
    }

    /**
     * Fetches a playlist together with its items, using the same dispatcher and apiCall pattern as
     * the add methods.
     */
    suspend fun requestMp3PlaylistWithItems(playlistId: String): APIResult<Mp3PlaylistWithItems> = withContext(ioDispatcher) {
        apiCall { rjService.requestMp3PlaylistWithItems(playlistId) }
    }

    suspend fun requestVideoPlaylistWithItems(id: String): APIResult<VideoPlaylistWithItems> = withContext(ioDispatcher) {
        apiCall { rjService.requestVideoPlaylistWithItems(id) }
    }
}
