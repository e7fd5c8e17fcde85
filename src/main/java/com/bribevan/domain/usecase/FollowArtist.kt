/*
 * Follows an artist through the repository and returns the repository's Boolean. Any other
 * exception is logged as an error to both local and remote destinations and becomes false.
 */
package com.bribevan.domain.usecase

import com.bribevan.core.logging.firstAcceptingSink
import com.bribevan.core.logging.sendToSinks
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.model.FollowedArtist
import com.bribevan.domain.repository.FollowedArtistsRepository
import java.util.concurrent.CancellationException

private const val TAG = "FollowArtist"

class FollowArtist(
    private val followedArtistsRepository: FollowedArtistsRepository
) {

    suspend operator fun invoke(artist: FollowedArtist): Boolean {
        return try {
            followedArtistsRepository.followArtist(artist)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Exception) {
            val priority = LogPriority.Error
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            // When firstAcceptingSink finds no sink for this priority, destination and tag,
            // nothing is logged. Otherwise that sink and the same iterator are passed to
            // sendToSinks.
            val sink = firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                sendToSinks(
                    sink,
                    iterator,
                    destination,
                    priority,
                    TAG,
                    "Failed to update followed artist locally after follow",
                    t
                )
            }

            false
        }
    }
}
