package com.bribevan.domain.usecase

import com.bribevan.domain.Logger
import com.bribevan.domain.repository.PlaylistRepository

class UnfollowPlaylist(
    private val playlistRepository: PlaylistRepository,
) {
    suspend operator fun invoke(playlistID: String): Boolean {
        // Same as following: any thrown failure is logged with the playlist ID and becomes false.
        return try {
            playlistRepository.unfollowMp3Playlist(playlistID)
        } catch (e: Throwable) {
            Logger.e("Failed to unfollow playlist `$playlistID`", e)
            false
        }
    }
}
