package com.bribevan.domain.media

/**
 * The kind of a media item.
 *
 * - [Video]   — `type=video`.
 * - [Mp3]     — `type=mp3`, and any unrecognised type.
 * - [Podcast] — `type=podcast`.
 */
enum class MediaKind {
    Video, Mp3, Podcast;

    companion object {

        /**
         * Matching is exact and case-sensitive, so "Video" or "MP3" falls through to Mp3.
         */
        fun fromType(type: String): MediaKind = when (type) {
            "video" -> Video
            "podcast" -> Podcast
            "mp3" -> Mp3
            else -> Mp3
        }
    }
}
