/*
 * Fetches audio ads for the media type the service reports, converts any returned ads to
 * MediaMetadataCompat and stores them in currentAudioAds, replacing the previous list. For
 * Podcast, when a podcast is playing, it also prepares an ad playlist around the current item and
 * starts the ad timer. Failures and empty results are logged and leave currentAudioAds empty.
 */
package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.extensions.fromAudioAd
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.usecase.AudioAdForPlayingMediaType
import com.bribevan.domain.usecase.AudioAdsResult

internal suspend fun MusicLibraryService.checkAudioAds() {
    val mediaForAudioAds = getMediaTypeForAudioAd()
    val audioAdsResult = getAudioAds(mediaForAudioAds)
    // A non-Success result and a Success with no ads both become an empty list, so the branch
    // below handles them together.
    val audioAds = (audioAdsResult as? AudioAdsResult.Success)?.ads ?: emptyList()

    if (audioAds.isEmpty()) {
        when (audioAdsResult) {
            is AudioAdsResult.Error -> logToSinks(LogPriority.Warn, LogDestination.LocalAndRemote) {
                "Audio Ads request failed: result=$audioAdsResult type=${mediaForAudioAds}"
            }
            is AudioAdsResult.Success -> logToSinks(LogPriority.Debug, LogDestination.Local) {
                "Audio Ads is empty for type=$mediaForAudioAds. Skipping."
            }
        }
        // Cleared on both failure and empty, so ads from an earlier check are not kept.
        currentAudioAds = emptyList()
    } else {
        logToSinks(LogPriority.Info, LogDestination.LocalAndRemote) {
            "${audioAds.size} Audio Ad(s) retrieved."
        }
        currentAudioAds = audioAds.map { audioAd ->
            MediaMetadataCompat.Builder().fromAudioAd(audioAd, json)
        }
        when (mediaForAudioAds) {
            AudioAdForPlayingMediaType.Podcast -> {
                val player = currentPlayer
                // Ads are prepared only if a podcast is playing right now; otherwise they are just
                // stored. A null media id is passed on as an empty string.
                if (player.isPlaying && player.isPlayingPodcast()) {
                    val id = player.currentMediaItem?.mediaId
                    prepareAudioAdsPlaylist(
                        mediaId = id.orEmpty(),
                        type = mediaForAudioAds,
                        playWhenReady = player.playWhenReady,
                    )
                    startAudioAdsTimer(mediaForAudioAds)
                }
            }

            AudioAdForPlayingMediaType.Mp3 -> {
            }
        }
    }
}

/** Sends the message to the first sink accepting it and to the remaining ones; the message is built only if one accepts. */
private inline fun logToSinks(priority: LogPriority, destination: LogDestination, message: () -> String) {
    val iterator = LogSinks.sinks.iterator()
    // The same iterator goes to both calls, so sending resumes after the first accepting sink
    // instead of starting over.
    val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, "MusicLibraryService")
    if (sink != null) {
        Log.sendToSinks(sink, iterator, destination, priority, "MusicLibraryService", message(), null)
    }
}
