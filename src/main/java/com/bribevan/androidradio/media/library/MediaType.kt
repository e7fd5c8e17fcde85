package com.bribevan.androidradio.media.library

enum class MediaType(val type: String) {
    UNKNOWN("unknown"),
    MP3("mp3"),
    VIDEO("video"),
    PODCAST("podcast"),
    PODCAST_SHOW("show"),
    ALBUM("album"),
    PLAYLIST_MP3("playlist_mp3"),
    PLAYLIST_VIDEO("playlist_video"),
    EVENT("event"),
    ARTIST("artist"),
    PROFILE("profile"),
    LYRICS("lyrics"),
    STORY("story"),
    PODCAST_EPISODE("podcast_episode");

    companion object {
        /**
         * Exact, case-sensitive match on type, so "show" maps to PODCAST_SHOW; unmatched strings
         * fall back to UNKNOWN.
         */
        fun fromType(type: String): MediaType {
            return MediaType.entries.find { it.type == type } ?: UNKNOWN
        }
    }
}
