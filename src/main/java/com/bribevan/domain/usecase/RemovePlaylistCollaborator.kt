/*
 * Asks the playlist repository to remove one collaboration from a playlist and returns its result
 * unchanged.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.repository.PlaylistRepository

class RemovePlaylistCollaborator(
    private val playlistRepository: PlaylistRepository,
) {
    suspend operator fun invoke(playlistId: String, collaborationId: String): GenericResult {
        return playlistRepository.removeCollaborator(playlistId, collaborationId)
    }
}
