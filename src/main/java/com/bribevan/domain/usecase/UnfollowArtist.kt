/*
 * Unfollows an artist through the repository and turns any failure into false. Cancellation is
 * rethrown, while any other exception is logged at error priority to local and remote destinations
 * before false is returned.
 */
package com.bribevan.domain.usecase

import com.bribevan.core.logging.firstAcceptingSink
import com.bribevan.core.logging.sendToSinks
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.model.FollowedArtist
import com.bribevan.domain.repository.FollowedArtistsRepository
import java.util.concurrent.CancellationException

private const val TAG = "UnfollowArtist"

class UnfollowArtist(
    private val followedArtistsRepository: FollowedArtistsRepository,
) {
    suspend operator fun invoke(artist: FollowedArtist): Boolean {
        return try {
            // On success, the repository's Boolean is returned as is.
            followedArtistsRepository.unfollowArtist(artist)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being counted as a
            // failed unfollow.
            throw e
        } catch (e: Exception) {
            val priority = LogPriority.Error
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            val sink: LogSink? = firstAcceptingSink(iterator, destination, priority, TAG)
            // Logging is skipped when no sink accepts this destination, priority and tag, but
            // false is still returned.
            if (sink != null) {
                sendToSinks(
                    sink,
                    iterator,
                    destination,
                    priority,
                    TAG,
                    "Failed to update followed artist locally after unfollow",
                    e,
                )
            }
            false
        }
    }
}
