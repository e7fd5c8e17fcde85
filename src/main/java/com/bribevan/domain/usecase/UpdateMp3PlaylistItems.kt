package com.bribevan.domain.usecase

import com.bribevan.domain.repository.PlaylistRepository

/** Saves the items of a playlist in the given order (what a collaborator may change). */
class UpdateMp3PlaylistItems(
    private val playlistRepository: PlaylistRepository,
) {
    suspend operator fun invoke(playlistId: String, mp3ItemIds: List<Long>): Boolean =
        playlistRepository.updateMp3PlaylistItems(playlistId, mp3ItemIds)
}
