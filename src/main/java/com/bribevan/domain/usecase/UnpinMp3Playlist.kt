/*
 * Unpins an MP3 playlist by id; as an invoke operator, the instance is called like a function and
 * returns the repository's UnpinPlaylistResult as is.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.UnpinPlaylistResult
import com.bribevan.domain.repository.PlaylistRepository

class UnpinMp3Playlist(private val playlistRepository: PlaylistRepository) {
    suspend operator fun invoke(playlistId: String): UnpinPlaylistResult {
        return playlistRepository.unpinMp3Playlists(playlistId)
    }
}
