/*
 * Unfollows a playlist by id and returns the repository's Boolean on success. Cancellation is
 * rethrown, and any other exception is logged at error priority, with the playlist id in the
 * message, and then yields false.
 */
package com.bribevan.domain.usecase

import com.bribevan.core.logging.firstAcceptingSink
import com.bribevan.core.logging.sendToSinks
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.repository.PlaylistRepository
import java.util.concurrent.CancellationException

private const val TAG = "UnfollowMP3Playlist"

class UnfollowMP3Playlist(
    private val playlistRepository: PlaylistRepository
) {
    suspend operator fun invoke(
        playlistID: String,
    ): Boolean = try {
        playlistRepository.unfollowMp3Playlist(playlistID)
    } catch (e: CancellationException) {
        // Keeps coroutine cancellation from being swallowed as an ordinary failure.
        throw e
    } catch (e: Exception) {
        val priority = LogPriority.Error
        val destination = LogDestination.LocalAndRemote
        val iterator = LogSinks.sinks.iterator()
        val sink: LogSink? = firstAcceptingSink(iterator, destination, priority, TAG)
        // When no sink accepts the entry, nothing is logged, but the call still returns false.
        if (sink != null) {
            sendToSinks(
                sink,
                iterator,
                destination,
                priority,
                TAG,
                "Failed to unfollow playlist `$playlistID`",
                e
            )
        }
        false
    }
}
