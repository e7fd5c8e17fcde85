/*
 * Adds write-only Kotlin properties to MediaMetadataCompat.Builder, so callers fill in metadata by
 * assignment, as in builder.title = "x", instead of calling put methods with key constants. Each
 * setter forwards its value to putString or putLong under one key. That key is either a standard
 * MediaMetadataCompat constant or an app-namespaced string literal, and backgroundVideo is the one
 * property that writes four keys. No state lives in these extensions; everything goes into the
 * receiving Builder, so assigning the same property twice leaves the last value under that key.
 * Every getter is an error-level deprecation, so a read fails at compile time instead of reaching
 * the throw.
 */
package com.bribevan.androidradio.media.library.metadata.builder

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.domain.model.BackgroundVideo
import com.bribevan.domain.model.Credit
import com.bribevan.domain.model.LyricsSnippet

// The properties below are write-only; reading any of them is a compile error.
const val NO_GET = "Property does not have a 'get'"

/**
 * mediaId is the only String property declared non-null, so Kotlin callers cannot assign null to
 * the media ID key; every other String property here is nullable and hands null to putString
 * unchanged.
 */
var MediaMetadataCompat.Builder.mediaId: String
    /**
     * The error-level deprecation turns a read such as val id = builder.mediaId into a compile
     * error. The throwing getter body is still required because an extension var has no backing
     * field and must declare a getter alongside its custom setter.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // Writes under the framework's standard media ID constant, so code that looks the ID up by
        // that constant sees this value.
        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, value)
    }

var MediaMetadataCompat.Builder.title: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // Uses the standard title key. This is a separate entry from displayTitle, so setting one
        // does not fill in the other.
        putString(MediaMetadataCompat.METADATA_KEY_TITLE, value)
    }

var MediaMetadataCompat.Builder.artist: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_ARTIST, value)
    }

var MediaMetadataCompat.Builder.trackName: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // Custom keys like this one are bare string literals with no shared constant, so any code
        // reading the value must spell the key identically; a mismatch on either side leaves the
        // value unfound.
        putString("com.bribevan.androidradio.media.METADATA_KEY_TRACK_NAME", value)
    }

var MediaMetadataCompat.Builder.updatedAt: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // Despite the timestamp-like name, the value is stored as text, and no parsing or format
        // check happens here.
        putString("com.bribevan.androidradio.ATTR_UPDATED_AT", value)
    }

var MediaMetadataCompat.Builder.album: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_ALBUM, value)
    }

var MediaMetadataCompat.Builder.duration: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // Duration goes through putLong because the standard duration key is declared long-typed,
        // and the builder rejects a standard key written with a put method of the wrong type.
        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, value)
    }

var MediaMetadataCompat.Builder.mediaUri: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, value)
    }

var MediaMetadataCompat.Builder.albumArtUri: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, value)
    }

var MediaMetadataCompat.Builder.trackNumber: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // The standard track number key is long-typed as well, hence putLong rather than
        // putString.
        putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, value)
    }

var MediaMetadataCompat.Builder.displayTitle: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, value)
    }

var MediaMetadataCompat.Builder.displaySubtitle: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, value)
    }

var MediaMetadataCompat.Builder.audioAdMetadataJson: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // The value is passed through as an already-serialized string; nothing here checks that it
        // is well-formed JSON.
        putString("com.bribevan.androidradio.media.METADATA_KEY_AUDIO_ADS", value)
    }

var MediaMetadataCompat.Builder.displayIconUri: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, value)
    }

var MediaMetadataCompat.Builder.downloadStatus: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // The standard download status key is long-typed, so the status must be encoded as a
        // number by the caller.
        putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, value)
    }

var MediaMetadataCompat.Builder.myMusicLibraryStatus: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // This is a custom key holding a long, so readers must fetch it as a long rather than as a
        // string.
        putLong("com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS", value)
    }

var MediaMetadataCompat.Builder.explicit: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // The flag is stored with putLong. This file imposes no range, so any Long the caller
        // passes is stored as is.
        putLong("com.bribevan.androidradio.ATTR_EXPLICIT", value)
    }

var MediaMetadataCompat.Builder.playlistId: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString("com.bribevan.androidradio.ATTR_PLAYLIST_ID", value)
    }

var MediaMetadataCompat.Builder.playlistName: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", value)
    }

var MediaMetadataCompat.Builder.playlistAlbumArtUri: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", value)
    }

var MediaMetadataCompat.Builder.artistTags: List<String>?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // The tags are flattened into one string with "^*#*^" between them, so ["rock", "indie"]
        // becomes "rock^*#*^indie" and ["rock"] becomes "rock". An empty list produces empty text
        // rather than null, and a tag that itself contains the separator cannot be split back out
        // unambiguously.
        putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", value?.joinToString("^*#*^"))
    }

var MediaMetadataCompat.Builder.shareLink: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", value)
    }

var MediaMetadataCompat.Builder.podcastShowLink: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", value)
    }

var MediaMetadataCompat.Builder.plays: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // Play counts are stored as text, not numbers, so any formatting is up to the caller and
        // readers get a string back.
        putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", value)
    }

var MediaMetadataCompat.Builder.dateAdded: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // The date is kept as a caller-formatted string; nothing here converts or validates it.
        putString("com.bribevan.androidradio.ATTR_DATE_ADDED", value)
    }

var MediaMetadataCompat.Builder.likes: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // Like plays, the likes count is stored as text under its own custom key.
        putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", value)
    }

var MediaMetadataCompat.Builder.creditsList: List<Credit>?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // Credit.mapToString runs only for a non-null list, through let; a null list writes null
        // under the key instead of calling the mapper.
        putString("com.bribevan.androidradio.ATTR_CREDITS_LIST", value?.let { Credit.mapToString(it) })
    }

var MediaMetadataCompat.Builder.credits: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // This property writes a different key from creditsList, so setting one neither fills nor
        // clears the other.
        putString("com.bribevan.androidradio.ATTR_CREDITS", value)
    }

var MediaMetadataCompat.Builder.isTalkShow: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // The talk-show marker is a long under a custom key, readable only with a long getter.
        putLong("com.bribevan.androidradio.media.METADATA_KEY_IS_TALK_SHOW", value)
    }

var MediaMetadataCompat.Builder.castStreamType: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // The cast_ keys are lowercase literals, unlike the ATTR_ keys, so readers must match this
        // exact spelling.
        putLong("com.bribevan.androidradio.cast_stream_type", value)
    }

var MediaMetadataCompat.Builder.castMediaType: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putLong("com.bribevan.androidradio.cast_media_type", value)
    }

var MediaMetadataCompat.Builder.castMediaUri: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // This value lives apart from mediaUri, which uses the standard key, so the URI given for
        // casting can differ from the local playback URI.
        putString("com.bribevan.androidradio.cast_media_uri", value)
    }

var MediaMetadataCompat.Builder.castAlbumArtUri: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // This value is kept apart from albumArtUri and playlistAlbumArtUri, each of which has its
        // own key.
        putString("com.bribevan.androidradio.cast_album_art_uri", value)
    }

var MediaMetadataCompat.Builder.castMimeType: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // This key is separate from the one mimeType writes, so the two MIME types can be set
        // independently.
        putString("com.bribevan.androidradio.cast_mime_type", value)
    }

var MediaMetadataCompat.Builder.mimeType: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString("com.bribevan.androidradio.mime_type", value)
    }

var MediaMetadataCompat.Builder.desc: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // The property is named desc, but the value lands under the ATTR_DESCRIPTION key.
        putString("com.bribevan.androidradio.ATTR_DESCRIPTION", value)
    }

var MediaMetadataCompat.Builder.colors: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // All background colours travel as one string; whatever encoding the caller uses is stored
        // without parsing.
        putString("com.bribevan.androidradio.ATTR_BG_COLORS", value)
    }

var MediaMetadataCompat.Builder.creditTags: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString("com.bribevan.androidradio.ATTR_CREDIT_TAGS", value)
    }

var MediaMetadataCompat.Builder.trackList: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // The track list arrives already serialized as a single string and is stored unchanged.
        putString("com.bribevan.androidradio.ATTR_TRACKLIST", value)
    }

var MediaMetadataCompat.Builder.customTrackbarImage: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString("com.bribevan.androidradio.ATTR_CUSTOM_TRACKBAR_IMAGE", value)
    }

var MediaMetadataCompat.Builder.backgroundVideo: BackgroundVideo?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // A null value still writes all four keys: the URL and both colours become null and the
        // hide-cover flag becomes 0. Assigning null therefore replaces earlier video settings
        // rather than leaving them in place.
        putString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_URL", value?.url)
        // Only hideCover == true yields 1L; false and a null value both yield 0L. This key alone
        // therefore cannot tell "no video" apart from "video that keeps the cover".
        putLong(
            "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_HIDE_COVER",
            if (value?.hideCover == true) 1L else 0L
        )
        // The colour is passed through as the hex string held by BackgroundVideo, with no
        // validation here.
        putString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_BG_COLOR", value?.bgColorHex)
        putString(
            "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_OVERLAY_COLOR",
            value?.overlayColorHex
        )
    }

var MediaMetadataCompat.Builder.lyricsSnippets: List<LyricsSnippet>?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // LyricsSnippet.mapToString runs only for a non-null list; null is written straight
        // through, just as in creditsList.
        putString(
            "com.bribevan.androidradio.ATTR_LYRICS_SNIPPETS",
            value?.let { LyricsSnippet.mapToString(it) })
    }

var MediaMetadataCompat.Builder.lyrics: String?
    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = NO_GET
    )
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // Plain lyrics use a different key from lyricsSnippets, so both can be present on the same
        // item.
        putString("com.bribevan.androidradio.ATTR_LYRICS", value)
    }

var MediaMetadataCompat.Builder.isLiked: Long
    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = NO_GET
    )
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // The liked state is a long under a custom key, so readers must use a long getter.
        putLong("com.bribevan.androidradio.media.METADATA_KEY_MEDIA_LIKED", value)
    }

/**
 * flag is the only Int-typed property, yet it is stored as a long, so readers get a Long back.
 */
var MediaMetadataCompat.Builder.flag: Int
    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = NO_GET
    )
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        // toLong widens the Int without changing its value: 3 is stored as 3L and -1 as -1L, sign
        // included.
        putLong("com.bribevan.androidradio.media.METADATA_KEY_MEDIA_FLAGS", value.toLong())
    }
