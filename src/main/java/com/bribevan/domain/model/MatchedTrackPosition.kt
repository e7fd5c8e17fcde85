/*
 * Holds one audio-to-video time match in seconds and converts lists of matches to and from a
 * single string of audio#video chunks joined by asterisks; parsing falls back to an empty list on
 * malformed text.
 */
package com.bribevan.domain.model

import com.bribevan.core.logging.recordNonFatal
import kotlinx.serialization.Serializable

@Serializable
data class MatchedTrackPosition(
    val audioSec: Double,
    val videoSec: Double
) {

    companion object {
        @JvmName("mapListToString")
        fun mapToString(positions: List<MatchedTrackPosition>): String = positions.mapToString()

        private const val CHUNK_SEPARATOR = "*"
        private const val AUDIO_VIDEO_SEPARATOR = "#"

        /**
         * Example: [(1.5, 2.0), (3.0, 4.25)] gives 1.5#2.0*3.0#4.25, and an empty list gives an
         * empty string.
         */
        fun List<MatchedTrackPosition>.mapToString(): String {
            return this.joinToString(CHUNK_SEPARATOR) { matchedPosition ->
                matchedPosition.audioSec.toString() + AUDIO_VIDEO_SEPARATOR + matchedPosition.videoSec.toString()
            }
        }

        fun parseMatchedTrackPositions(
            input: String
        ): List<MatchedTrackPosition> {
            val chunks = input.split(CHUNK_SEPARATOR)
            // Any bad chunk empties the whole result; an empty input also ends here, as its single
            // chunk has no video part.
            return try {
                chunks.map { chunkString ->
                    val audioVideoPair = chunkString.split(AUDIO_VIDEO_SEPARATOR)
                    MatchedTrackPosition(
                        audioSec = audioVideoPair[0].toDouble(),
                        videoSec = audioVideoPair[1].toDouble()
                    )
                }
            } catch (e: IndexOutOfBoundsException) {
                recordNonFatal("AlternateMediaMetadata", e)
                emptyList()
            } catch (e: NumberFormatException) {
                recordNonFatal("AlternateMediaMetadata", e)
                emptyList()
            }
        }
    }
}
