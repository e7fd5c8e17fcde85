/*
 * Leaves the given playlist through the repository and returns its generic result as it is.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.repository.PlaylistRepository

class LeavePlaylist(
    private val playlistRepository: PlaylistRepository,
) {
    suspend operator fun invoke(playlistId: String): GenericResult =
        playlistRepository.leave(playlistId = playlistId)
}
