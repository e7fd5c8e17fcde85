/*
 * Playlist reads come either as one-shot suspend calls or as Flows, several of which take a
 * forceRefresh flag. Many writes answer Boolean, while creation, pinning and collaboration calls
 * answer their own result types. Collaboration goes through an invite link, a code check and a
 * join, each keyed by playlist id. Playlist ids are Strings, playlist items use Long ids, and
 * createPlaylistWithMp3s takes Int song ids.
 */
package com.bribevan.domain.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.FeaturedPlaylistWithTracks
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.InviteCheckResult
import com.bribevan.domain.model.InviteLinkResult
import com.bribevan.domain.model.JoinPlaylistResult
import com.bribevan.domain.model.Mp3
import com.bribevan.domain.model.Mp3PlaylistCoverChange
import com.bribevan.domain.model.Mp3PlaylistDetailsResult
import com.bribevan.domain.model.PinPlaylistResult
import com.bribevan.domain.model.Playlist
import com.bribevan.domain.model.PlaylistWithItems
import com.bribevan.domain.model.UnpinPlaylistResult
import kotlinx.coroutines.flow.Flow

/** The user's playlists (own, collaborative, followed) and the featured playlists. */
interface PlaylistRepository {
    /**
     * Suspends and then returns a Flow, unlike observeUserPlaylists, which returns its Flow
     * without suspending.
     */
    suspend fun getMyMp3Playlists(forceRefresh: Boolean): Flow<List<Playlist>>
    suspend fun getMyVideoPlaylists(forceRefresh: Boolean): Flow<List<Playlist>>
    fun observeUserPlaylists(): Flow<List<Playlist>>
    fun refreshUserMp3Playlists()

    /**
     * Returns a non-null PlaylistWithItems, so it has no null with which to signal a missing
     * playlist.
     */
    suspend fun getMp3Playlist(playlistId: String): PlaylistWithItems
    fun getMyMp3PlaylistFlow(playlistId: String, forceRefresh: Boolean): Flow<PlaylistWithItems>
    /**
     * Unlike getMyMp3PlaylistFlow, this emits Mp3PlaylistDetailsResult, so the offline and error
     * cases arrive as values.
     */
    fun getMp3PlaylistDetailsFlow(playlistId: String, forceRefresh: Boolean): Flow<Mp3PlaylistDetailsResult>
    suspend fun getFeaturedMp3Playlist(playlistId: String): FeaturedPlaylistWithTracks?
    suspend fun getFeaturedVideoPlaylist(playlistId: String): FeaturedPlaylistWithTracks?
    suspend fun searchPlaylistsByTitle(term: String): List<PlaylistWithItems>
    suspend fun isInPlaylist(playlistId: String, playlistItemId: Long): Boolean
    suspend fun isFollowedOrMyPlaylist(playlistId: String): Boolean
    /**
     * Wraps the suggested songs in NetworkResult instead of returning a nullable list.
     */
    suspend fun getSuggestedSongs(playlistId: String): NetworkResult<List<Mp3>>

    suspend fun addMp3ToPlaylist(playlistId: String, mp3Id: String): Boolean
    suspend fun addAlbumToPlaylist(playlistId: String, albumId: String): Boolean
    /**
     * Takes one song id as a String, while createPlaylistWithMp3s takes Int ids and answers a
     * CreatePlaylistResult.
     */
    suspend fun createNewPlaylistWithMp3(playlistName: String, mp3: String): Boolean
    suspend fun createEmptyPlaylist(playlistName: String): CreatePlaylistResult
    suspend fun createPlaylistWithMp3s(playlistName: String, mp3Ids: List<Int>): CreatePlaylistResult
    suspend fun createNewPlaylistWithAlbum(playlistName: String, album: String): Boolean
    /**
     * With coverChange, None keeps the cover, Replace sets a picked image Uri and Remove drops it.
     * trackIds are Long item ids.
     */
    suspend fun updateMp3Playlist(
        id: String,
        name: String,
        desc: String,
        isPrivatePlaylist: Boolean,
        coverChange: Mp3PlaylistCoverChange,
        trackIds: List<Long>,
    ): Boolean
    /** Saves only the order of the playlist's items. */
    suspend fun updateMp3PlaylistItems(playlistId: String, itemIds: List<Long>): Boolean
    suspend fun deleteMp3Playlist(playlistId: String): Boolean

    suspend fun followMp3Playlist(playlistId: String): Boolean
    suspend fun unfollowMp3Playlist(playlistId: String): Boolean
    suspend fun pinMp3Playlists(playlistId: String): PinPlaylistResult
    suspend fun unpinMp3Playlists(playlistId: String): UnpinPlaylistResult

    suspend fun getCollaborationInviteLink(playlistId: String): InviteLinkResult
    suspend fun inviteCheck(playlistId: String, code: String): InviteCheckResult
    /**
     * Takes the same playlist id and invite code that inviteCheck checks.
     */
    suspend fun mp3PlaylistJoin(playlistId: String, code: String): JoinPlaylistResult
    suspend fun leave(playlistId: String): GenericResult
    suspend fun removeCollaborator(playlistId: String, collaborationId: String): GenericResult

    /** Deletes the locally stored playlists. */
    suspend fun clearDB()
}
