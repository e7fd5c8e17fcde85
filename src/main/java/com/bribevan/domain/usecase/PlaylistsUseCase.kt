/*
 * Gives callers one entry point for playlist work: reading the user's audio and video playlists,
 * reading one playlist with its items or details as a single value or as a Flow, checking
 * membership, getting suggestions, adding songs or albums, creating playlists, deleting, and
 * getting a collaboration invite link. Every method except deleteMp3Playlist passes its arguments
 * unchanged to PlaylistRepository and returns its result. deleteMp3Playlist also clears the
 * matching entry in RecentlyPlayedLocalDataStore, the only other dependency this class holds.
 */
package com.bribevan.domain.usecase

import com.bribevan.core.network.NetworkResult
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.InviteLinkResult
import com.bribevan.domain.model.Mp3
import com.bribevan.domain.model.Mp3PlaylistDetailsResult
import com.bribevan.domain.model.Playlist
import com.bribevan.domain.model.PlaylistWithItems
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import kotlinx.coroutines.flow.Flow

class PlaylistsUseCase(
    private val playlistRepository: PlaylistRepository,
    private val recentlyPlayedLocalDataStore: RecentlyPlayedLocalDataStore
) {
    /**
     * Both list getters are suspend functions that return a Flow, so a coroutine is needed to
     * obtain the Flow before collecting it; forceRefresh reaches the repository as is.
     */
    suspend fun getMyMp3Playlists(forceRefresh: Boolean): Flow<List<Playlist>> =
        playlistRepository.getMyMp3Playlists(forceRefresh)

    suspend fun getMyVideoPlaylists(forceRefresh: Boolean): Flow<List<Playlist>> =
        playlistRepository.getMyVideoPlaylists(forceRefresh)

    /**
     * One-shot read of a playlist with its items, unlike getMyMp3PlaylistFlow below, which is not
     * suspend and returns a Flow.
     */
    suspend fun getMyMp3Playlist(playlistId: String): PlaylistWithItems =
        playlistRepository.getMp3Playlist(playlistId)

    fun getMyMp3PlaylistFlow(playlistId: String, forceRefresh: Boolean): Flow<PlaylistWithItems> =
        playlistRepository.getMyMp3PlaylistFlow(playlistId, forceRefresh)

    fun getMp3PlaylistDetailsFlow(
        playlistId: String,
        forceRefresh: Boolean
    ): Flow<Mp3PlaylistDetailsResult> =
        playlistRepository.getMp3PlaylistDetailsFlow(playlistId, forceRefresh)

    suspend fun isInPlaylist(playlistId: String, playlistItemId: Long): Boolean =
        playlistRepository.isInPlaylist(playlistId, playlistItemId)

    suspend fun getSuggestedSongs(playlistId: String): NetworkResult<List<Mp3>> =
        playlistRepository.getSuggestedSongs(playlistId)

    suspend fun addMp3ToPlaylist(playlistId: String, mp3Id: String): Boolean =
        playlistRepository.addMp3ToPlaylist(playlistId, mp3Id)

    suspend fun addAlbumToPlaylist(playlistId: String, albumId: String): Boolean =
        playlistRepository.addAlbumToPlaylist(playlistId, albumId)

    suspend fun createNewPlaylistWithMp3(playlistName: String, mp3: String): Boolean =
        playlistRepository.createNewPlaylistWithMp3(playlistName, mp3)

    suspend fun createEmptyPlaylist(playlistName: String): CreatePlaylistResult =
        playlistRepository.createEmptyPlaylist(playlistName)

    /**
     * Takes mp3 ids as Int, while the single-song methods take a String id.
     */
    suspend fun createPlaylistWithMp3s(playlistName: String, mp3Ids: List<Int>): CreatePlaylistResult =
        playlistRepository.createPlaylistWithMp3s(playlistName, mp3Ids)

    suspend fun createNewPlaylistWithAlbum(playlistName: String, album: String): Boolean =
        playlistRepository.createNewPlaylistWithAlbum(playlistName, album)

    /**
     * The recently played entry is removed by the same playlistId string that was passed to the
     * delete.
     */
    suspend fun deleteMp3Playlist(playlistId: String): Boolean {
        val res = playlistRepository.deleteMp3Playlist(playlistId)
        // Runs only when the delete succeeded, so a failed delete keeps the recently
        // played entry. If this call throws, the delete result is never returned.
        if (res) recentlyPlayedLocalDataStore.deleteRecentlyPlayed(playlistId)
        return res
    }

    suspend fun getMp3PlaylistCollaborationInviteLink(playlistId: String): InviteLinkResult =
        playlistRepository.getCollaborationInviteLink(playlistId)
}
