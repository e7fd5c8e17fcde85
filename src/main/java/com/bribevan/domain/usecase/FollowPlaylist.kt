package com.bribevan.domain.usecase

import com.bribevan.domain.Logger
import com.bribevan.domain.repository.PlaylistRepository

class FollowPlaylist(
    private val playlistRepository: PlaylistRepository,
) {
    suspend operator fun invoke(playlistID: String): Boolean {
        // Any failure is logged and returned as false, so callers never see an exception.
        return try {
            playlistRepository.followMp3Playlist(playlistID)
        } catch (e: Throwable) {
            Logger.e("Failed to follow playlist `$playlistID`", e)
            false
        }
    }
}
