/*
 * Use case, called like a function, that asks the playlist repository to follow a playlist and
 * passes back its Boolean result.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.Logger
import com.bribevan.domain.repository.PlaylistRepository
import kotlin.coroutines.cancellation.CancellationException

class FollowPlaylist(
    private val playlistRepository: PlaylistRepository,
) {
    suspend operator fun invoke(playlistID: String): Boolean {
        // Any failure other than cancellation is logged and returned as false.
        return try {
            playlistRepository.followMp3Playlist(playlistID)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger.e("Failed to follow playlist `$playlistID`", e)
            false
        }
    }
}
