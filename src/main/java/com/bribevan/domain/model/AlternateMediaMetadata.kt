package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/**
 * syncPoints is nullable; the position-mapping functions require a non-null list.
 */
@Serializable
data class AlternateMediaMetadata(
    val id: Long,
    val syncPoints: List<MatchedTrackPosition>?,
)

private const val TAG = "AlternateMediaMetadata"

/**
 * Converts audio playhead position (milliseconds) into the corresponding video playhead (ms)
 * by applying the offset from the last sync point at or before the given position.
 */
fun mapAudioPositionToVideo(syncPoints: List<MatchedTrackPosition>, audioPositionMillis: Long): Long {
    if (syncPoints.isNotEmpty()) {
        val audioPositionSec = audioPositionMillis / 1000.0

        // Picks the last match in list order, so points are assumed sorted ascending by audioSec.
        syncPoints.lastOrNull { audioPositionSec >= it.audioSec }?.run {
            // E.g. point (10 s audio, 12 s video): 15000 ms audio maps to 17000 ms.
            val mappedVideoSec = videoSec + (audioPositionSec - audioSec)
            return (mappedVideoSec * 1000).toLong()
        }
    }
    // An empty list, or a position before every sync point, returns the input unchanged.
    return audioPositionMillis
}

/**
 * Converts video playhead position (milliseconds) into the corresponding audio playhead (ms)
 * by applying the offset from the last sync point at or before the given position.
 */
fun mapVideoPositionToAudio(syncPoints: List<MatchedTrackPosition>, videoPositionMillis: Long): Long {
    if (syncPoints.isNotEmpty()) {
        val videoPositionSec = videoPositionMillis / 1000.0
        syncPoints.lastOrNull { videoPositionSec >= it.videoSec }?.run {
            val mappedAudioSec = audioSec + (videoPositionSec - videoSec)
            return (mappedAudioSec * 1000).toLong()
        }
    }
    return videoPositionMillis
}
