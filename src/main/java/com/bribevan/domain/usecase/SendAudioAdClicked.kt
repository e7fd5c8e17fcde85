/*
 * Forwards an audio ad click to the repository and, only when the repository reports that the
 * click was not accepted, sends a warning naming the ad id to local and remote log sinks.
 */
package com.bribevan.domain.usecase

import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.logging.firstAcceptingSink
import com.bribevan.core.logging.sendToSinks
import com.bribevan.domain.repository.AudioAdsRepository

private const val TAG = "SendAudioAdClicked"

class SendAudioAdClicked(
    private val audioAdsRepository: AudioAdsRepository,
) {
    suspend operator fun invoke(adId: Int) {
        val clickAccepted = audioAdsRepository.sendAudioAdClicked(adId)
        if (!clickAccepted) {
            val priority = LogPriority.Warn
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            // The same iterator is passed on to sendToSinks, so delivery shares its position with
            // this lookup, and nothing is logged when no sink is found.
            val sink = firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                sendToSinks(
                    sink,
                    iterator,
                    destination,
                    priority,
                    TAG,
                    "Send audio ad click for ad=$adId was not accepted",
                    null,
                )
            }
        }
    }
}
