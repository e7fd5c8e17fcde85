/*
 * Loads audio ads only when the audio ads preference is on, picking the podcast loader or the mp3
 * loader from the media type, and wraps the list in a result. When the repository returns null, a
 * warning is sent to local and remote log sinks and Error is returned. When the preference is off,
 * an empty Success is returned and the repository is never called.
 */
package com.bribevan.domain.usecase

import com.bribevan.core.logging.firstAcceptingSink
import com.bribevan.core.logging.sendToSinks
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.repository.AudioAdsRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository

private const val TAG = "GetAudioAds"

class GetAudioAds(
    private val audioAdsRepository: AudioAdsRepository,
    private val pref: GlobalPreferencesRepository
) {
    suspend operator fun invoke(type: AudioAdForPlayingMediaType): AudioAdsResult {
        return if (pref.audioAds) {
            val audioAds = when(type){
                AudioAdForPlayingMediaType.Podcast -> audioAdsRepository.loadPodcastAudioAds()
                AudioAdForPlayingMediaType.Mp3 -> audioAdsRepository.loadAudioAds()
            }

            if (audioAds != null) AudioAdsResult.Success(audioAds)
            else {
                val priority = LogPriority.Warn
                val destination = LogDestination.LocalAndRemote
                // One iterator is shared by both logging calls, so sending goes on from the sinks
                // the iterator has not yet yielded.
                val iterator = LogSinks.sinks.iterator()
                // Only the first sink accepting this log starts the dispatch to the remaining sinks
                val sink = firstAcceptingSink(iterator, destination, priority, TAG)
                if (sink != null) {
                    sendToSinks(
                        sink, iterator, destination, priority, TAG,
                        "Network failure when loading audio ads", null
                    )
                }
                AudioAdsResult.Error
            }
        } else {
            AudioAdsResult.Success(emptyList())
        }
    }
}
