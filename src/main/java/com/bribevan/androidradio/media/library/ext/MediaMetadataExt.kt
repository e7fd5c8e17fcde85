/*
 * Exposes app-specific fields kept in the media3 MediaMetadata extras bundle as typed read-only
 * properties. Each getter reads one fixed key through the BundleExt helpers, so a missing key
 * gives null, the stated default or the helper's own default rather than an error. Keys must match
 * whatever code writes the extras character for character.
 */
package com.bribevan.androidradio.media.library.ext

import androidx.media3.common.MediaMetadata
import com.bribevan.androidradio.android.extensions.BundleExt.getBooleanOrDefault
import com.bribevan.androidradio.android.extensions.BundleExt.getIntOrDefault
import com.bribevan.androidradio.android.extensions.BundleExt.getLongOrDefault
import com.bribevan.androidradio.android.extensions.BundleExt.getStringOrNull
import com.bribevan.androidradio.media.library.common.DownloadStatus

val MediaMetadata.podcastShowDeepLink: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_PODCAST_SHOW_DEEPLINK")

val MediaMetadata.podcastShowShortDate: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_PODCAST_SHORT_DATE")

/**
 * An absent key reads as the helper's default, which looks the same as a stored value equal to
 * that default.
 */
val MediaMetadata.explicit: Boolean
    get() = extras.getBooleanOrDefault("com.bribevan.androidradio_EXPLICIT")

val MediaMetadata.plays: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_PLAY_COUNT")

val MediaMetadata.likes: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_LIKES_COUNT")

val MediaMetadata.shareLink: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_SHARE_LINK")

val MediaMetadata.dateAdded: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_DATE_ADDED")

val MediaMetadata.updateAt: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_UPDATED_AT")

val MediaMetadata.credits: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_CREDITS")

val MediaMetadata.tracklist: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_TRACKLIST")

val MediaMetadata.songName: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_SONG_NAME")

val MediaMetadata.nowPlayingBGColors: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_NOW_PLAYING_BG_COLORS")

/**
 * Unlike most keys here, this one joins the package and name with a dot, not an underscore.
 */
val MediaMetadata.thumbnailUri: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio.THUMBNAIL_URI")

val MediaMetadata.playlistId: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_PLAYLIST_ID")

val MediaMetadata.playlistName: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_PLAYLIST_NAME")

val MediaMetadata.playlistAlbumArtUri: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_PLAYLIST_ALBUM_ART_URI")

/**
 * The tags are stored as one string split on the literal ^*#*^. An absent key gives null,
 * otherwise a list of at least one element, so a tag must not contain that sequence.
 */
val MediaMetadata.artistTags: List<String>?
    get() {
        val tags = extras.getStringOrNull("com.bribevan.androidradio_ARTIST_TAGS")
        return tags?.split("^*#*^")
    }

/**
 * Uses the same encoding as artistTags under its own key.
 */
val MediaMetadata.creditTags: List<String>?
    get() {
        val tags = extras.getStringOrNull("com.bribevan.androidradio_CREDIT_TAGS")
        return tags?.split("^*#*^")
    }

val MediaMetadata.albumTrack: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_ALBUM_TRACK")

val MediaMetadata.albumId: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio_ALBUM_ID")

/**
 * An absent key falls back to NOT_DOWNLOADED's own code and then passes through
 * DownloadStatus.from like any stored value.
 */
val MediaMetadata.downloadStatus: DownloadStatus
    get() {
        val status =
            extras.getIntOrDefault("com.bribevan.androidradio_DOWNLOAD_STATUS", DownloadStatus.NOT_DOWNLOADED.status)
        return DownloadStatus.from(status)
    }

val MediaMetadata.castMediaUri: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio.cast_media_uri")

val MediaMetadata.castArtworkUri: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio.cast_artwork_uri")

val MediaMetadata.castMimeType: String?
    get() = extras.getStringOrNull("com.bribevan.androidradio.cast_mime_type")

/**
 * Returns 3 when the key is absent, so callers always get a number.
 */
val MediaMetadata.castMediaType: Int
    get() = extras.getIntOrDefault("com.bribevan.androidradio.cast_media_type", 3)

/**
 * A missing duration reads as -1, not null.
 */
val MediaMetadata.castDurationMs: Long
    get() = extras.getLongOrDefault(
        "com.bribevan.androidradio.cast_media_duration",
        -1L
    )

/**
 * Falls back to 1 when the key is absent.
 */
val MediaMetadata.castStreamType: Int
    get() = extras.getIntOrDefault(
        "com.bribevan.androidradio.cast_stream_type",
        1
    )
