/*
 * Joins an MP3 playlist with the given code by delegating to the repository and returning its join
 * result unchanged.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.JoinPlaylistResult
import com.bribevan.domain.repository.PlaylistRepository

class JoinMp3Playlist(
    private val playlistRepository: PlaylistRepository,
) {
    suspend operator fun invoke(playlistId: String, code: String): JoinPlaylistResult =
        playlistRepository.mp3PlaylistJoin(playlistId = playlistId, code = code)
}
