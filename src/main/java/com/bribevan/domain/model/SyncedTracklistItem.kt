/*
 * Represents a timed tracklist entry and round-trips lists of entries through one delimited
 * string. Items are joined on a chunk separator and fields on a field separator; parsing splits
 * the same way and drops entries it cannot read.
 */
package com.bribevan.domain.model

data class SyncedTracklistItem(
    val time: Double,
    val text: String,
    val mp3Id: Int?
) {
    companion object {
        /**
         * JvmName keeps this from clashing on the JVM with the same-named List extension below.
         */
        @JvmName("mapListToString")
        fun mapToString(items: List<SyncedTracklistItem>): String = items.mapToString()

        private const val CHUNK_SEPARATOR = "@^*^@"
        private const val FIELD_SEPARATOR = "^*#*^"
        private const val FIELD_COUNT = 3

        fun List<SyncedTracklistItem>.mapToString(): String {
            return joinToString(CHUNK_SEPARATOR) {
                // Both separators are blanked out of the text, e.g. "a^*#*^b" becomes "a b", so
                // each chunk keeps exactly three fields.
                val safeText = it.text
                    .replace(FIELD_SEPARATOR, " ")
                    .replace(CHUNK_SEPARATOR, " ")
                "${it.time}$FIELD_SEPARATOR$safeText$FIELD_SEPARATOR${it.mp3Id ?: ""}"
            }
        }

        fun parseStringToSyncedTracklist(input: String): List<SyncedTracklistItem> {
            return input.split(CHUNK_SEPARATOR)
                .mapNotNull { entry ->
                    val parts = entry.split(FIELD_SEPARATOR)
                    if (parts.size != FIELD_COUNT) return@mapNotNull null
                    try {
                        SyncedTracklistItem(
                            time = parts[0].toDouble(),
                            text = parts[1],
                            mp3Id = parts[2].takeIf { it.isNotEmpty() }?.toInt()
                        )
                    } catch (_: NumberFormatException) {
                        // A non-numeric time or mp3Id skips only this entry.
                        null
                    }
                }
        }
    }
}
