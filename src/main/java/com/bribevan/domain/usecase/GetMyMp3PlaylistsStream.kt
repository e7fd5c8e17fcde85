/*
 * Gets the user's MP3 playlists as a flow from the repository, passing forceRefresh through
 * unchanged.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.Playlist
import com.bribevan.domain.repository.PlaylistRepository
import kotlinx.coroutines.flow.Flow

class GetMyMp3PlaylistsStream(private val playlistRepository: PlaylistRepository) {

    suspend operator fun invoke(forceRefresh: Boolean): Flow<List<Playlist>> =
        playlistRepository.getMyMp3Playlists(forceRefresh)
}
