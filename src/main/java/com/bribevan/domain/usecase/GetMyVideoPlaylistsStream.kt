/*
 * Returns the user's video playlists as a Flow from PlaylistRepository and passes forceRefresh
 * through unchanged.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.Playlist
import com.bribevan.domain.repository.PlaylistRepository

import kotlinx.coroutines.flow.Flow

class GetMyVideoPlaylistsStream(
    private val playlistRepository: PlaylistRepository,
) {
    suspend operator fun invoke(forceRefresh: Boolean): Flow<List<Playlist>> {
        return playlistRepository.getMyVideoPlaylists(forceRefresh)
    }
}
