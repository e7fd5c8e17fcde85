package com.bribevan.domain.usecase

import com.bribevan.domain.Logger
import com.bribevan.domain.repository.PlaylistRepository
import kotlin.coroutines.cancellation.CancellationException

class UnfollowPlaylist(
    private val playlistRepository: PlaylistRepository,
) {
    suspend operator fun invoke(playlistID: String): Boolean {
        // Same as following: any failure other than cancellation is logged with the playlist ID and
        // becomes false.
        return try {
            playlistRepository.unfollowMp3Playlist(playlistID)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Logger.e("Failed to unfollow playlist `$playlistID`", e)
            false
        }
    }
}
