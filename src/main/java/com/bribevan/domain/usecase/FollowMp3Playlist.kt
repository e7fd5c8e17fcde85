/*
 * Follows an MP3 playlist by id through the repository, with the same failure handling as
 * FollowArtist. Cancellation propagates, and other exceptions are logged to local and remote
 * destinations and become false.
 */
package com.bribevan.domain.usecase

import com.bribevan.core.logging.firstAcceptingSink
import com.bribevan.core.logging.sendToSinks
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.repository.PlaylistRepository
import java.util.concurrent.CancellationException

private const val TAG = "FollowMp3Playlist"

class FollowMp3Playlist(private val playlistRepository: PlaylistRepository) {
    suspend operator fun invoke(playlistID: String): Boolean {
        return try {
            playlistRepository.followMp3Playlist(playlistID)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Exception) {
            val priority = LogPriority.Error
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            val sink = firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                // The playlist id goes into the message so the log shows which follow failed.
                sendToSinks(
                    sink,
                    iterator,
                    destination,
                    priority,
                    TAG,
                    "Failed to follow playlist `$playlistID`",
                    t
                )
            }

            false
        }
    }
}
