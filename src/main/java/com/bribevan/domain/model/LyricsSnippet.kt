package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/** One timed line of a song's lyrics: shown from [timeInSecond] into the track. */
@Serializable
data class LyricsSnippet(
    val id: Int,
    val timeInSecond: Float,
    val lyrics: String,
) {
    companion object {
        private const val CHUNK_SEPARATOR = "@^*^@"
        private const val TIME_TEXT_SEPARATOR = "^*#*^"

        /** Flattens snippets to one string for media metadata; parseStringToLyricsSnippetsList reads it back. */
        fun mapToString(snippets: List<LyricsSnippet>): String =
            snippets.joinToString(separator = CHUNK_SEPARATOR) { "${it.timeInSecond}$TIME_TEXT_SEPARATOR${it.lyrics}" }

        /** Chunks that are not "time^*#*^text" are skipped; ids are the positions in the result. */
        fun parseStringToLyricsSnippetsList(input: String): List<LyricsSnippet> =
            input.split(CHUNK_SEPARATOR)
                .mapNotNull { chunk ->
                    val parts = chunk.split(TIME_TEXT_SEPARATOR)
                    val time = parts.firstOrNull()?.toFloatOrNull()
                    if (parts.size == 2 && time != null) time to parts[1] else null
                }
                .mapIndexed { index, (time, text) -> LyricsSnippet(index, time, text) }
    }
}
