package com.bribevan.androidradio.media.library

/**
 * Selection used for a recent play, identified by a numeric [code].
 *
 * [UNKNOWN] is returned for codes without a matching entry.
 */
enum class RecentPlaySelection(val code: Long) {
    UNKNOWN(0L),
    SELECTED_TRACK(1L),
    COLLECTION(2L),
    ;

    companion object {
        /**
         * Scans entries on each call; if codes ever repeat, the first entry wins.
         */
        fun fromCode(code: Long) = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
