/*
 * Checks a collaboration invite code for a playlist by delegating directly to the playlist
 * repository and returning its result unchanged.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.InviteCheckResult
import com.bribevan.domain.repository.PlaylistRepository

class CheckCollaborateInvite(
    private val playlistRepository: PlaylistRepository,
) {
    suspend operator fun invoke(
        playlistId: String,
        code: String,
    ): InviteCheckResult = playlistRepository.inviteCheck(playlistId, code)
}
