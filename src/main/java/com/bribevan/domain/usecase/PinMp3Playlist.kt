/*
 * Pins an MP3 playlist by id, passing the call straight to the playlist repository and returning
 * its PinPlaylistResult unchanged.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.PinPlaylistResult
import com.bribevan.domain.repository.PlaylistRepository

class PinMp3Playlist(private val playlistRepository: PlaylistRepository) {
    suspend operator fun invoke(playlistId: String): PinPlaylistResult {
        return playlistRepository.pinMp3Playlists(playlistId)
    }
}
