/*
 * Reports to the ads repository that an audio ad was played. If the repository answers false, it
 * logs a warning to local and remote destinations through the shared log sinks.
 */
package com.bribevan.domain.usecase

import com.bribevan.core.logging.firstAcceptingSink
import com.bribevan.core.logging.sendToSinks
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.repository.AudioAdsRepository

private const val TAG = "SendAudioAdPlayed"

class SendAudioAdPlayed(private val audioAdsRepository: AudioAdsRepository) {
    suspend operator fun invoke(adId: Int) {
        val accepted = audioAdsRepository.sendAudioAdPlayed(adId)
        if (!accepted) {
            val priority = LogPriority.Warn
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            // The same iterator is passed on to sendToSinks, so delivery carries on from where
            // firstAcceptingSink left it. When no sink accepts, nothing is logged.
            val sink: LogSink? = firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                sendToSinks(
                    sink, iterator, destination, priority, TAG,
                    "Send audio hit for ad=$adId was not accepted", null,
                )
            }
        }
    }
}
