/*
 * Maps media type strings to enum entries. It also sorts each entry into browsable or
 * playable-only and gives it an optional label string resource.
 */
package com.bribevan.androidradio.media.library

import com.bribevan.androidradio.R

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
         * Does a linear, case-sensitive search over the entries' type strings. Any string with no
         * match gives UNKNOWN instead of throwing.
         */
        fun fromType(type: String): MediaType {
            return MediaType.entries.find { it.type == type } ?: UNKNOWN
        }
    }
}

/**
 * This when has no else branch, so a new entry will not compile until it is sorted into browsable
 * or not.
 */
fun MediaType.isBrowsable() = when (this) {
    MediaType.PODCAST_SHOW,
    MediaType.ALBUM,
    MediaType.PLAYLIST_MP3,
    MediaType.PLAYLIST_VIDEO,
    MediaType.ARTIST,
    MediaType.EVENT,
    MediaType.PROFILE,
    MediaType.STORY -> true
    MediaType.MP3,
    MediaType.VIDEO,
    MediaType.PODCAST,
    MediaType.LYRICS,
    MediaType.PODCAST_EPISODE,
    MediaType.UNKNOWN -> false
}

/**
 * Both playlist kinds share one label. PROFILE, LYRICS, STORY, PODCAST_EPISODE and UNKNOWN have no
 * label and return null.
 */
fun MediaType.toTextResOrNull() = when (this) {
    MediaType.PODCAST_SHOW -> R.string.media_library_type_podcast_show
    MediaType.ALBUM -> R.string.media_library_type_album
    MediaType.PLAYLIST_MP3 -> R.string.media_library_type_playlist
    MediaType.PLAYLIST_VIDEO -> R.string.media_library_type_playlist
    MediaType.ARTIST -> R.string.media_library_type_artist
    MediaType.PODCAST -> R.string.media_library_type_podcast
    MediaType.MP3 -> R.string.media_library_type_song
    MediaType.VIDEO -> R.string.media_library_type_video
    MediaType.EVENT -> R.string.media_library_type_event
    MediaType.PROFILE,
    MediaType.LYRICS,
    MediaType.STORY,
    MediaType.PODCAST_EPISODE,
    MediaType.UNKNOWN-> null
}
