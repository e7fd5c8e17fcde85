package com.bribevan.androidradio.media.library

/**
 * Source a playback queue was prepared from, identified by a numeric [code].
 *
 * Unmatched codes map to [UNKNOWN].
 */
enum class QueueSourceType(val code: Long) {
    UNKNOWN(0L),
    PLAYLIST(1L),
    ALBUM(2L),
    ARTIST(3L),
    TRENDING(4L),
    FEATURED(5L),
    POPULAR(6L),
    MY_SONGS(7L),
    LIKED_SONGS(8L),
    MY_VIDEOS(9L),
    MY_PODCASTS(10L),
    PODCAST_SHOW(11L),
    RELATED(12L),
    ;

    companion object {
        /**
         * Built once. Codes must stay unique, because associateBy keeps only the last entry for a
         * repeated code.
         */
        private val byCode = entries.associateBy { it.code }

        fun fromCode(code: Long): QueueSourceType = byCode[code] ?: UNKNOWN
    }
}
