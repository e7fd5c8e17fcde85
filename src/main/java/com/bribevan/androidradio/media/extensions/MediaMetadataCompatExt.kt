/*
 * Reads and writes the app's track metadata on MediaMetadataCompat and converts it into ExoPlayer
 * MediaItem objects. Read-only extension properties on MediaMetadataCompat pull values from
 * standard and custom keys. Matching write-only properties on MediaMetadataCompat.Builder store
 * values under the same keys, so a key changed on one side must also change on the other. List
 * values are stored as single strings: they are written through the domain models' mapToString
 * helpers or a join, and read back through their parse helpers or a split. toMediaItem builds a
 * MediaItem whose MediaMetadata comes from toMediaItemMetadata, which carries the custom fields in
 * an extras Bundle.
 */
package com.bribevan.androidradio.media.extensions

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.util.MimeTypes
import com.bribevan.androidradio.media.library.ext.mimeTypeOrNull
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.BackgroundVideo
import com.bribevan.domain.model.Credit
import com.bribevan.domain.model.LyricsSnippet
import com.bribevan.domain.model.MatchedTrackPosition
import com.bribevan.domain.model.SyncedTracklistItem
import kotlin.DeprecationLevel

/**
 * These custom keys are shared by the readers, the builder setters and the extras copied in
 * toMediaItemMetadata. If a key string changes, metadata already built under the old key can no
 * longer be read through these properties.
 */
const val METADATA_KEY_TRACK_NAME = "com.bribevan.androidradio.media.METADATA_KEY_TRACK_NAME"
const val METADATA_KEY_AUDIO_ADS = "com.bribevan.androidradio.media.METADATA_KEY_AUDIO_ADS"
const val METADATA_KEY_MEDIA_LIKED = "com.bribevan.androidradio.media.METADATA_KEY_MEDIA_LIKED"
const val METADATA_KEY_MY_MUSIC_STATUS = "com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS"
const val METADATA_KEY_IS_TALK_SHOW = "com.bribevan.androidradio.media.METADATA_KEY_IS_TALK_SHOW"
const val METADATA_KEY_MEDIA_FLAGS = "com.bribevan.androidradio.media.METADATA_KEY_MEDIA_FLAGS"

/**
 * Each reader returns what MediaMetadataCompat stores under its key. A missing string key reads as
 * null, and a missing long key reads as 0; the Boolean readers below treat that 0 as false.
 */
val MediaMetadataCompat.mediaId: String?
    get() = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

val MediaMetadataCompat.updatedAt: String?
    get() = getString("com.bribevan.androidradio.ATTR_UPDATED_AT")

val MediaMetadataCompat.playlistId: String?
    get() = getString("com.bribevan.androidradio.ATTR_PLAYLIST_ID")

val MediaMetadataCompat.albumId: String?
    get() = getString("com.bribevan.androidradio.ATTR_ALBUM_ID")

val MediaMetadataCompat.playlistName: String?
    get() = getString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME")

val MediaMetadataCompat.playlistAlbumArtiUri: String?
    get() = getString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI")

/**
 * True for any positive stored value, so the Long builder setter may store 1 or any larger number.
 * A value of 0, a negative value or a missing key gives false.
 */
val MediaMetadataCompat.isTalkShow: Boolean
    get() = getLong(METADATA_KEY_IS_TALK_SHOW) > 0

val MediaMetadataCompat.mediaUri: Uri?
    get() = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).toUriOrNull()

val MediaMetadataCompat.title: String?
    get() = getString(MediaMetadataCompat.METADATA_KEY_TITLE)

val MediaMetadataCompat.artist: String?
    get() = getString(MediaMetadataCompat.METADATA_KEY_ARTIST)

val MediaMetadataCompat.trackName: String?
    get() = getString(METADATA_KEY_TRACK_NAME)

/**
 * A missing duration reads as 0 rather than null, so callers cannot tell an unset duration from a
 * zero one.
 */
val MediaMetadataCompat.duration: Long
    get() = getLong(MediaMetadataCompat.METADATA_KEY_DURATION)

val MediaMetadataCompat.album: String?
    get() = getString(MediaMetadataCompat.METADATA_KEY_ALBUM)

val MediaMetadataCompat.trackNumber: Long
    get() = getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER)

val MediaMetadataCompat.albumArtist: String?
    get() = getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST)

val MediaMetadataCompat.displayIconUri: Uri?
    get() = getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)?.toUriOrNull()

val MediaMetadataCompat.albumArtUri: Uri?
    get() = getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).toUriOrNull()


val MediaMetadataCompat.displayTitle: String?
    get() = getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)

val MediaMetadataCompat.displaySubtitle: String?
    get() = getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)

val MediaMetadataCompat.downloadStatus: Long
    get() = getLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS)

/**
 * Uses the same > 0 rule as isTalkShow: a stored 1 or 2 both read as liked, and 0 or a missing key
 * reads as not liked.
 */
val MediaMetadataCompat.isLiked: Boolean
    get() = getLong(METADATA_KEY_MEDIA_LIKED) > 0

val MediaMetadataCompat.audioAdsJson: String?
    get() = getString(METADATA_KEY_AUDIO_ADS)

/**
 * Backed by the key written by the myMusicLibraryStatus builder setter; any positive status counts
 * as added.
 */
val MediaMetadataCompat.addedToMyMusic: Boolean
    get() = getLong(METADATA_KEY_MY_MUSIC_STATUS) > 0L

val MediaMetadataCompat.lyrics: String?
    get() = getString("com.bribevan.androidradio.ATTR_LYRICS")

/**
 * The single stored string is written by the lyricsSnippets builder setter through
 * LyricsSnippet.mapToString. A missing key returns null without calling the parser; otherwise the
 * parser's result is returned as-is.
 */
val MediaMetadataCompat.lyricsSnippets: List<LyricsSnippet>?
    get() = getString("com.bribevan.androidradio.ATTR_LYRICS_SNIPPETS")?.let {
        LyricsSnippet.parseStringToLyricsSnippetsList(it)
    }

val MediaMetadataCompat.creditTags: String?
    get() = getString("com.bribevan.androidradio.ATTR_CREDIT_TAGS")

val MediaMetadataCompat.credits: String?
    get() = getString("com.bribevan.androidradio.ATTR_CREDITS")

/**
 * Follows the lyricsSnippets pattern: the string comes from Credit.mapToString in the creditsList
 * setter, and it is parsed only when present.
 */
val MediaMetadataCompat.creditsList: List<Credit>?
    get() = getString("com.bribevan.androidradio.ATTR_CREDITS_LIST")?.let {
        Credit.parseStringToCreditsList(it)
    }

val MediaMetadataCompat.plays: String?
    get() = getString("com.bribevan.androidradio.ATTR_PLAY_COUNT")

val MediaMetadataCompat.likes: String?
    get() = getString("com.bribevan.androidradio.ATTR_LIKES_COUNT")

val MediaMetadataCompat.dateAdded: String?
    get() = getString("com.bribevan.androidradio.ATTR_DATE_ADDED")

/**
 * Reads the loudness value as a long under the same key that toMediaItemMetadata copies into
 * extras. A missing key reads as 0.
 */
val MediaMetadataCompat.lufs: Long
    get() = getLong("om.bribevan.androidradio.ATTR_LUFS_VALUE")

/**
 * Reverses the join done by the artistTags builder setter. Example: ["rock", "indie"] is stored as
 * "rock^*#*^indie" and splits back into both tags. A stored empty string splits into a list
 * holding one empty string. A tag that contains the separator comes back as several tags.
 */
val MediaMetadataCompat.artistTags: List<String>?
    get() = getString("com.bribevan.androidradio.ATTR_ARTIST_TAGS")?.split("^*#*^")

val MediaMetadataCompat.trackList: String?
    get() = getString("com.bribevan.androidradio.ATTR_TRACKLIST")

val MediaMetadataCompat.desc: String?
    get() = getString("com.bribevan.androidradio.ATTR_DESCRIPTION")

val MediaMetadataCompat.colors: String?
    get() = getString("com.bribevan.androidradio.ATTR_BG_COLORS")

val MediaMetadataCompat.podcastShowLink: String?
    get() = getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK")

val MediaMetadataCompat.shareLink: String?
    get() = getString("com.bribevan.androidradio.ATTR_SHARE_TEXT")

/**
 * Reads from the description's extras rather than from the metadata's own long fields, with 0 as
 * the default for a missing key. Null extras give null, which is not 1L, so the result is false.
 */
val MediaMetadataCompat.isUserQueued: Boolean
    get() = description.extras?.getLong("com.bribevan.androidradio.ATTR_IS_USER_QUEUED", 0L) == 1L

/**
 * Unlike the > 0 readers above, the flags from here on are true only for exactly 1. A stored 2
 * reads as true through isLiked but false here. The Boolean builder setters only ever store 1 or
 * 0, which both rules agree on.
 */
val MediaMetadataCompat.isSuggested: Boolean
    get() = getLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED") == 1L

val MediaMetadataCompat.premiumOnly: Boolean
    get() = getLong("com.bribevan.androidradio.ATTR_PREMIUM_ONLY") == 1L

val MediaMetadataCompat.showPremiumBadge: Boolean
    get() = getLong("com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE") == 1L

val MediaMetadataCompat.explicit: Boolean
    get() = getLong("com.bribevan.androidradio.ATTR_EXPLICIT") == 1L

/**
 * Content is locked only when it is premium-only and the user lacks premium. Example: premiumOnly
 * true with hasPremium false gives true; every other combination gives false.
 */
fun MediaMetadataCompat.isLockedPremiumContent(hasPremium: Boolean): Boolean {
    return premiumOnly && !hasPremium
}

val MediaMetadataCompat.recommendHidden: Boolean
    get() = getLong("com.bribevan.androidradio.ATTR_RECOMMEND_HIDDEN") == 1L

/**
 * The value is stored as a long and narrowed back to Int. An Int written by the flag setter
 * round-trips exactly, and a missing key gives 0.
 */
val MediaMetadataCompat.flag: Int
    get() = getLong(METADATA_KEY_MEDIA_FLAGS).toInt()

/**
 * Null when no background video url is set.
 */
val MediaMetadataCompat.backgroundVideo: BackgroundVideo?
    get() = BackgroundVideo.of(
        url = getString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_URL"),
        hideCover = getLong("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_HIDE_COVER") > 0,
        bgColorHex = getString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_BG_COLOR"),
        overlayColorHex = getString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_OVERLAY_COLOR")
    )

val MediaMetadataCompat.customTrackbarImage: String?
    get() = getString("com.bribevan.androidradio.ATTR_CUSTOM_TRACKBAR_IMAGE")

/**
 * This is the message for the error-level deprecation on every Builder getter below. Because of
 * it, each Builder property is write-only: any Kotlin read of its getter fails to compile, and the
 * thrown IllegalAccessException covers the case where the getter is reached anyway at runtime.
 */
const val NO_GET = "Property does not have a 'get'"

val MediaMetadataCompat.alternateMediaId: Long?
    get() {
        // containsKey separates a missing id from a stored 0, since getLong returns 0 in both
        // cases.
        return if (containsKey("com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_ID")) {
            getLong("com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_ID")
        } else {
            null
        }
    }

val MediaMetadataCompat.alternateMatchedTrackPositions: List<MatchedTrackPosition>?
    get() {
        // A missing key gives null. The builder setter stores null for an empty list, so an empty
        // list that is written comes back as null, not as an empty list.
        return getString("com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_MATCHED_TRACK_POSITIONS")?.let {
            MatchedTrackPosition.parseMatchedTrackPositions(it)
        }
    }

var MediaMetadataCompat.Builder.customTrackbarImage: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_CUSTOM_TRACKBAR_IMAGE", value)
    }

var MediaMetadataCompat.Builder.backgroundVideo: BackgroundVideo?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        // Assigning null clears the url and both colours and writes hide-cover as 0, so reading
        // the metadata back sees a null url.
        putString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_URL", value?.url)
        // hideCover is stored as 1 or 0 and read back by the backgroundVideo reader with > 0.
        putLong("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_HIDE_COVER", if (value?.hideCover == true) 1L else 0L)
        putString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_BG_COLOR", value?.bgColorHex)
        putString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_OVERLAY_COLOR", value?.overlayColorHex)
    }

var MediaMetadataCompat.Builder.lyricsSnippets: List<LyricsSnippet>?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        // A null list stores null. Any non-null list, empty or not, is passed to mapToString.
        putString("com.bribevan.androidradio.ATTR_LYRICS_SNIPPETS", value?.let { LyricsSnippet.mapToString(it) })
    }

var MediaMetadataCompat.Builder.lyrics: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_LYRICS", value)
    }

var MediaMetadataCompat.Builder.trackList: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_TRACKLIST", value)
    }

var MediaMetadataCompat.Builder.trackListSynced: List<SyncedTracklistItem>?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        // An empty list is stored as null, the same as a null list, so only non-empty lists reach
        // SyncedTracklistItem.mapToString.
        putString("com.bribevan.androidradio.ATTR_TRACKLIST_SYNCED", value?.takeIf { it.isNotEmpty() }?.let {
            SyncedTracklistItem.mapToString(it)
        })
    }

var MediaMetadataCompat.Builder.desc: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_DESCRIPTION", value)
    }

var MediaMetadataCompat.Builder.colors: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_BG_COLORS", value)
    }

var MediaMetadataCompat.Builder.creditTags: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_CREDIT_TAGS", value)
    }

/**
 * Takes a raw Long rather than a Boolean; the isTalkShow reader and toMediaItemMetadata both treat
 * any positive value as true.
 */
var MediaMetadataCompat.Builder.isTalkShow: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putLong(METADATA_KEY_IS_TALK_SHOW, value)
    }

var MediaMetadataCompat.Builder.credits: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_CREDITS", value)
    }

var MediaMetadataCompat.Builder.creditsList: List<Credit>?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_CREDITS_LIST", value?.let { Credit.mapToString(it) })
    }

var MediaMetadataCompat.Builder.likes: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", value)
    }

var MediaMetadataCompat.Builder.dateAdded: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_DATE_ADDED", value)
    }

var MediaMetadataCompat.Builder.plays: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", value)
    }

var MediaMetadataCompat.Builder.podcastShowLink: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", value)
    }

var MediaMetadataCompat.Builder.shareLink: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", value)
    }

var MediaMetadataCompat.Builder.artistTags: List<String>?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        // Joins with the same separator that the artistTags reader splits on. Null stores null,
        // and an empty list stores an empty string.
        putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", value?.joinToString(separator = "^*#*^"))
    }

/**
 * Typed as a non-null String, unlike the other string setters. toMediaItem later requires this
 * key, because it throws when the media id is missing.
 */
var MediaMetadataCompat.Builder.mediaId: String
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, value)
    }

var MediaMetadataCompat.Builder.title: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_TITLE, value)
    }

var MediaMetadataCompat.Builder.artist: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_ARTIST, value)
    }

var MediaMetadataCompat.Builder.trackName: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString(METADATA_KEY_TRACK_NAME, value)
    }

var MediaMetadataCompat.Builder.updatedAt: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString("com.bribevan.androidradio.ATTR_UPDATED_AT", value)
    }

var MediaMetadataCompat.Builder.album: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_ALBUM, value)
    }

var MediaMetadataCompat.Builder.duration: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, value)
    }

var MediaMetadataCompat.Builder.mediaUri: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, value)
    }

var MediaMetadataCompat.Builder.albumArtUri: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, value)
    }

var MediaMetadataCompat.Builder.trackNumber: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, value)
    }

var MediaMetadataCompat.Builder.displayTitle: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, value)
    }

var MediaMetadataCompat.Builder.displaySubtitle: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, value)
    }

var MediaMetadataCompat.Builder.audioAdMetadataJson: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString(METADATA_KEY_AUDIO_ADS, value)
    }

var MediaMetadataCompat.Builder.displayIconUri: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, value)
    }

var MediaMetadataCompat.Builder.downloadStatus: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, value)
    }

/**
 * The Long is stored unchanged. The isLiked reader treats any positive value as liked, and
 * toMediaItemMetadata normalises the value to 1 or 0 in extras.
 */
var MediaMetadataCompat.Builder.isLiked: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putLong(METADATA_KEY_MEDIA_LIKED, value)
    }

var MediaMetadataCompat.Builder.myMusicLibraryStatus: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putLong(METADATA_KEY_MY_MUSIC_STATUS, value)
    }

var MediaMetadataCompat.Builder.alternateMediaId: Long?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        // Only a non-null id is written. Assigning null leaves any value already in the builder
        // untouched rather than removing it, so alternateMediaId on the built metadata can still
        // return an earlier id.
        value?.let {
            putLong("com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_ID", it)
        }
    }

var MediaMetadataCompat.Builder.alternateMatchedTrackPositions: List<MatchedTrackPosition>?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        // A null list and an empty list both store null, so the alternateMatchedTrackPositions
        // reader returns null for either.
        if (value.isNullOrEmpty()) {
            putString("com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_MATCHED_TRACK_POSITIONS", null)
        } else {
            putString(
                "com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_MATCHED_TRACK_POSITIONS",
                MatchedTrackPosition.mapToString(value)
            )
        }
    }

var MediaMetadataCompat.Builder.flag: Int
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        // The Int is widened to a long for storage, and the flag reader narrows it back, so no
        // bits are lost.
        putLong(METADATA_KEY_MEDIA_FLAGS, value.toLong())
    }

var MediaMetadataCompat.Builder.isSuggested: Boolean
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        // Booleans are stored as 1 or 0, which matches the == 1L check in the isSuggested reader.
        putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", if (value) 1L else 0L)
    }

var MediaMetadataCompat.Builder.premiumOnly: Boolean
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putLong("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", if (value) 1L else 0L)
    }

var MediaMetadataCompat.Builder.showPremiumBadge: Boolean
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putLong("com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE", if (value) 1L else 0L)
    }

var MediaMetadataCompat.Builder.recommendHidden: Boolean
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putLong("com.bribevan.androidradio.ATTR_RECOMMEND_HIDDEN", if (value) 1L else 0L)
    }

var MediaMetadataCompat.Builder.isUserQueued: Boolean
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putLong("com.bribevan.androidradio.ATTR_IS_USER_QUEUED", if (value) 1L else 0L)
    }

var MediaMetadataCompat.Builder.queueSourceType: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() {
        throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    }
    set(value) {
        putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", value)
    }

/**
 * Builds ExoPlayer MediaMetadata: standard text and artwork go through the builder's setters, and
 * the app's custom keys go into one extras Bundle. Inside apply, unqualified getString and getLong
 * resolve to the MediaMetadataCompat receiver, because the MediaMetadata builder does not declare
 * them. this@toMediaItemMetadata is written out where a name could be ambiguous.
 */
fun MediaMetadataCompat.toMediaItemMetadata(): MediaMetadata =
    MediaMetadata.Builder().apply {
        setTitle(getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        setSubtitle(getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE))
        setDisplayTitle(getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
        // The album art string goes through toUriOrNull, so a missing key leaves the artwork Uri
        // null.
        setArtworkUri(
            getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)
                .toUriOrNull()
        )
        setArtist(getString(MediaMetadataCompat.METADATA_KEY_ARTIST))

        setAlbumArtist(getString(MediaMetadataCompat.METADATA_KEY_ARTIST))


        // In the extras, the premium and badge flags are normalised to 1 or 0 through their
        // readers. Optional strings are copied only when present, so missing keys stay missing.
        // updatedAt and the audio ads string are put even when they are null.
        val bundle = Bundle()
        bundle.putLong("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", if (this@toMediaItemMetadata.premiumOnly) 1L else 0L)
        bundle.putLong("com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE", if (this@toMediaItemMetadata.showPremiumBadge) 1L else 0L)
        bundle.putString("com.bribevan.androidradio.ATTR_UPDATED_AT", getString("com.bribevan.androidradio.ATTR_UPDATED_AT"))
        this@toMediaItemMetadata.getString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME")?.let {
            bundle.putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", it)
        }
        this@toMediaItemMetadata.getString("com.bribevan.androidradio.ATTR_PLAYLIST_ID")?.let {
            bundle.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ID", it)
        }
        this@toMediaItemMetadata.getString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI")?.let {
            bundle.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", it)
        }
        this@toMediaItemMetadata.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME")?.let {
            bundle.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", it)
        }
        this@toMediaItemMetadata.getString("com.bribevan.androidradio.ATTR_ARTIST_TAGS")?.let {
            bundle.putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", it)
        }
        this@toMediaItemMetadata.getString("com.bribevan.androidradio.ATTR_CUSTOM_TRACKBAR_IMAGE")?.let {
            bundle.putString("com.bribevan.androidradio.ATTR_CUSTOM_TRACKBAR_IMAGE", it)
        }
        // The loudness value is copied as a long; a missing key reads as 0 and is written as 0.
        bundle.putLong("om.bribevan.androidradio.ATTR_LUFS_VALUE", getLong("om.bribevan.androidradio.ATTR_LUFS_VALUE"))
        getString("com.bribevan.androidradio.ATTR_MEDIA_ID")?.let {
            bundle.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", it)
        }
        getString("com.bribevan.androidradio.cast_album_art_uri")?.let {
            bundle.putString("com.bribevan.androidradio.cast_album_art_uri", it)
        }
        getString("com.bribevan.androidradio.cast_media_uri")?.let {
            bundle.putString("com.bribevan.androidradio.cast_media_uri", it)
        }
        getString("com.bribevan.androidradio.cast_media_title")?.let {
            bundle.putString("com.bribevan.androidradio.cast_media_title", it)
        }
        getString("com.bribevan.androidradio.cast_media_subtitle")?.let {
            bundle.putString("com.bribevan.androidradio.cast_media_subtitle", it)
        }
        getString("com.bribevan.androidradio.cast_mime_type")?.let {
            bundle.putString("com.bribevan.androidradio.cast_mime_type", it)
        }
        // The local bundle shadows the receiver's bundle property, hence the qualified access.
        // Reading the raw Bundle with a default makes a missing key give 3 rather than the 0 that
        // MediaMetadataCompat.getLong would return. The long is then narrowed to Int for the
        // extras. Example: a missing key gives 3, and a stored 5L gives 5.
        bundle.putInt(
            "com.bribevan.androidradio.cast_media_type",
            this@toMediaItemMetadata.bundle.getLong(
                "com.bribevan.androidradio.cast_media_type",
                3L
            ).toInt()
        )
        // Follows the cast_media_type pattern, but a missing stream type defaults to 1.
        bundle.putInt(
            "com.bribevan.androidradio.cast_stream_type",
            this@toMediaItemMetadata.bundle.getLong(
                "com.bribevan.androidradio.cast_stream_type",
                1L
            ).toInt()
        )
        bundle.putString(METADATA_KEY_AUDIO_ADS, this@toMediaItemMetadata.getString(METADATA_KEY_AUDIO_ADS))
        // Any positive liked value becomes 1, so a stored 2 arrives in extras as 1; 0 or a missing
        // key becomes 0.
        bundle.putLong(
            METADATA_KEY_MEDIA_LIKED,
            if (this@toMediaItemMetadata.getLong(METADATA_KEY_MEDIA_LIKED) > 0L) 1L else 0L
        )
        // Goes through the isTalkShow reader, so the same > 0 rule decides between 1 and 0.
        bundle.putLong(
            METADATA_KEY_IS_TALK_SHOW,
            if (this@toMediaItemMetadata.isTalkShow) 1L else 0L
        )
        // The duration is copied as its raw long into extras as well, and a missing duration
        // becomes 0.
        bundle.putLong(
            MediaMetadataCompat.METADATA_KEY_DURATION,
            this@toMediaItemMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        )

        setExtras(bundle)
    }.build()

/**
 * Builds a playable MediaItem from the media id, the media URI, a MIME type derived from that URI,
 * and the metadata from toMediaItemMetadata. Precondition: the media id key must be set, or the !!
 * throws a NullPointerException before anything is built.
 */
fun MediaMetadataCompat.toMediaItem(fallbackMimeType: String = MimeTypes.AUDIO_MPEG): MediaItem =
    MediaItem.Builder().apply {
        setMediaId(getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)!!)
        setUri(getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).toUriOrNull())
        // The URI is parsed again and passed to mimeTypeOrNull together with fallbackMimeType,
        // which defaults to MimeTypes.AUDIO_MPEG. When the media URI is missing, the chain yields
        // null and the MIME type is set to null.
        setMimeType(this@toMediaItem
            .getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
            .toUriOrNull()?.mimeTypeOrNull(fallbackMimeType)
        )
        setMediaMetadata(toMediaItemMetadata())
    }.build()

/**
 * MediaDescriptionCompat.STATUS_NOT_DOWNLOADED is 0, the same value getLong returns for a missing
 * key, so a missing status reads as false. Every other status reads as true, including
 * downloading.
 */
val MediaMetadataCompat.isDownloaded: Boolean
    get() = getLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS) !=
            MediaDescriptionCompat.STATUS_NOT_DOWNLOADED
