/*
 * Gives typed, read-only access to the values a MediaMetadataCompat keeps under standard and
 * app-specific keys, and turns that metadata into an ExoPlayer MediaItem. Most properties read one
 * string or long by key; a few convert it into a Uri, a Boolean or a parsed list.
 * toExoPlayerMediaItem takes the media ID and URI, resolves a MIME type from the URI's extension,
 * and attaches MediaMetadata built by toExoplayerMediaMetadata. The extras of that MediaMetadata
 * carry a copy of the source bundle, with the cast type values converted to Int.
 */
package com.bribevan.androidradio.media.library.metadata.ext

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.bribevan.androidradio.media.library.ext.mimeTypeOrNull
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.BackgroundVideo
import com.bribevan.domain.model.Credit
import com.bribevan.domain.model.LyricsSnippet

val MediaMetadataCompat.mediaId
    get() = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

val MediaMetadataCompat.updatedAt
    get() = getString("com.bribevan.androidradio.ATTR_UPDATED_AT")

val MediaMetadataCompat.playlistId
    get() = getString("com.bribevan.androidradio.ATTR_PLAYLIST_ID")

val MediaMetadataCompat.albumId
    get() = getString("com.bribevan.androidradio.ATTR_ALBUM_ID")


val MediaMetadataCompat.playlistName
    get() = getString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME")

val MediaMetadataCompat.playlistAlbumArtiUri
    get() = getString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI")

/**
 * getLong yields 0 for an absent key, so a missing flag reads false and any positive value reads
 * true; isLiked and addedToMyMusic follow the same rule.
 */
val MediaMetadataCompat.isTalkShow
    get() = getLong("com.bribevan.androidradio.media.METADATA_KEY_IS_TALK_SHOW") > 0

val MediaMetadataCompat.mediaUri
    get() = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).toUriOrEmpty()

val MediaMetadataCompat.title
    get() = getString(MediaMetadataCompat.METADATA_KEY_TITLE)

val MediaMetadataCompat.artist
    get() = getString(MediaMetadataCompat.METADATA_KEY_ARTIST)

val MediaMetadataCompat.trackName
    get() = getString("com.bribevan.androidradio.media.METADATA_KEY_TRACK_NAME")

val MediaMetadataCompat.duration
    get() = getLong(MediaMetadataCompat.METADATA_KEY_DURATION)

val MediaMetadataCompat.album
    get() = getString(MediaMetadataCompat.METADATA_KEY_ALBUM)

val MediaMetadataCompat.trackNumber
    get() = getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER)

val MediaMetadataCompat.albumArtist
    get() = getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST)

val MediaMetadataCompat.albumTrack
    get() = getString("com.bribevan.androidradio.ATTR_ALBUM_TRACK")

val MediaMetadataCompat.displayIconUri
    get() = getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI).toUriOrNull()

val MediaMetadataCompat.albumArtUri
    get() = getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).toUriOrEmpty()

val MediaMetadataCompat.displayTitle
    get() = getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)

val MediaMetadataCompat.displaySubtitle
    get() = getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)

val MediaMetadataCompat.downloadStatus
    get() = getLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS)

/**
 * An absent key reads 0, which equals STATUS_NOT_DOWNLOADED, so this is false; STATUS_DOWNLOADING
 * counts as downloaded, just as STATUS_DOWNLOADED does.
 */
val MediaMetadataCompat.isDownloaded: Boolean
    get() = downloadStatus != MediaDescriptionCompat.STATUS_NOT_DOWNLOADED.toLong()

val MediaMetadataCompat.isLiked
    get() = getLong("com.bribevan.androidradio.media.METADATA_KEY_MEDIA_LIKED") > 0

val MediaMetadataCompat.audioAdsJson
    get() = getString("com.bribevan.androidradio.media.METADATA_KEY_AUDIO_ADS")

val MediaMetadataCompat.addedToMyMusic: Boolean
    get() = getLong("com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS") > 0


val MediaMetadataCompat.lyrics
    get() = getString("com.bribevan.androidradio.ATTR_LYRICS")

/**
 * Null only when the key is absent; the parsing itself, and how malformed text is handled, belongs
 * to LyricsSnippet, as creditsList leaves it to Credit.
 */
val MediaMetadataCompat.lyricsSnippets: List<LyricsSnippet>?
    get() = getString("com.bribevan.androidradio.ATTR_LYRICS_SNIPPETS")?.let {
        LyricsSnippet.parseStringToLyricsSnippetsList(it)
    }

val MediaMetadataCompat.creditTags
    get() = getString("com.bribevan.androidradio.ATTR_CREDIT_TAGS")

val MediaMetadataCompat.credits
    get() = getString("com.bribevan.androidradio.ATTR_CREDITS")

val MediaMetadataCompat.creditsList: List<Credit>?
    get() = getString("com.bribevan.androidradio.ATTR_CREDITS_LIST")?.let {
        Credit.parseStringToCreditsList(it)
    }

val MediaMetadataCompat.plays
    get() = getString("com.bribevan.androidradio.ATTR_PLAY_COUNT")

val MediaMetadataCompat.likes
    get() = getString("com.bribevan.androidradio.ATTR_LIKES_COUNT")

val MediaMetadataCompat.dateAdded
    get() = getString("com.bribevan.androidradio.ATTR_DATE_ADDED")

val MediaMetadataCompat.lufs
    get() = getLong("om.bribevan.androidradio.ATTR_LUFS_VALUE")

/**
 * Splits on the literal separator string, not a regex: "a^*#*^b" gives ["a", "b"], a value without
 * the separator gives a one-element list, and an absent key gives null.
 */
val MediaMetadataCompat.artistTags
    get() = getString("com.bribevan.androidradio.ATTR_ARTIST_TAGS")?.split("^*#*^")

val MediaMetadataCompat.trackList
    get() = getString("com.bribevan.androidradio.ATTR_TRACKLIST")

val MediaMetadataCompat.trackListSynced
    get() = getString("com.bribevan.androidradio.ATTR_TRACKLIST_SYNCED")

val MediaMetadataCompat.desc
    get() = getString("com.bribevan.androidradio.ATTR_DESCRIPTION")

val MediaMetadataCompat.colors
    get() = getString("com.bribevan.androidradio.ATTR_BG_COLORS")

val MediaMetadataCompat.podcastShowLink
    get() = getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK")

val MediaMetadataCompat.shareLink
    get() = getString("com.bribevan.androidradio.ATTR_SHARE_TEXT")

val MediaMetadataCompat.mimeType
    get() = getString("com.bribevan.androidradio.mime_type")

val MediaMetadataCompat.castStreamType
    get() = getLong("com.bribevan.androidradio.cast_stream_type")

val MediaMetadataCompat.castMediaType
    get() = getLong("com.bribevan.androidradio.cast_media_type")

val MediaMetadataCompat.castAlbumArtUri
    get() = getString("com.bribevan.androidradio.cast_album_art_uri")

/**
 * The stored long is narrowed with toInt, so only its low 32 bits survive.
 */
val MediaMetadataCompat.flag: Int
    get() = getLong("com.bribevan.androidradio.media.METADATA_KEY_MEDIA_FLAGS").toInt()

/**
 * MIME type priority is the URI extension match, then the stored mime type, then fallbackMimeType.
 * For example, a URI ending ".m3u8" gets application/x-mpegURL even if a different mime type is
 * stored, and an unmatched URI with nothing stored gets the default audio/mpeg.
 */
fun MediaMetadataCompat.toExoPlayerMediaItem(fallbackMimeType: String = "audio/mpeg") = MediaItem.Builder()
    .apply {
        // The !! throws NullPointerException when the metadata has no media ID, so callers must
        // convert only items that carry one.
        setMediaId(mediaId!!)
        setUri(mediaUri)
        setMimeType(mediaUri.mimeTypeOrNull(mimeType ?: fallbackMimeType))
        // The label is needed because inside apply the bare this is the MediaItem.Builder.
        setMediaMetadata(this@toExoPlayerMediaItem.toExoplayerMediaMetadata())
    }
    .build()

private fun MediaMetadataCompat.toExoplayerMediaMetadata() = MediaMetadata.Builder()
    .apply {
        setTitle(title)
        setSubtitle(displaySubtitle)
        setDisplayTitle(displayTitle)
        setArtworkUri(albumArtUri)
        setArtist(artist)
        // An unset album artist falls back to the track artist, so both may be null.
        setAlbumArtist(albumArtist ?: artist)

        /**
         * Cast-related values are handed to ExoPlayer through the extras
         */
        var bundle = this@toExoplayerMediaMetadata.bundle.deepCopy()
        getString("com.bribevan.androidradio.cast_album_art_uri")?.let { bundle.putString("com.bribevan.androidradio.cast_album_art_uri", it) }
        getString("com.bribevan.androidradio.cast_media_uri")?.let { bundle.putString("com.bribevan.androidradio.cast_media_uri", it) }
        getString("com.bribevan.androidradio.cast_media_title")?.let { bundle.putString("com.bribevan.androidradio.cast_media_title", it) }
        getString("com.bribevan.androidradio.cast_media_subtitle")?.let { bundle.putString("com.bribevan.androidradio.cast_media_subtitle", it) }
        getString("com.bribevan.androidradio.cast_mime_type")?.let { bundle.putString("com.bribevan.androidradio.cast_mime_type", it) }
        // Replaces the copied long with an Int under the same key, defaulting to 3 when absent, so
        // consumers of the extras must read it with getInt.
        bundle.putInt("com.bribevan.androidradio.cast_media_type", this@toExoplayerMediaMetadata.bundle.getLong("com.bribevan.androidradio.cast_media_type", 3L).toInt())
        // Same conversion for the stream type, defaulting to 1 when absent.
        bundle.putInt("com.bribevan.androidradio.cast_stream_type", this@toExoplayerMediaMetadata.bundle.getLong("com.bribevan.androidradio.cast_stream_type", 1L).toInt())
        setExtras(bundle)
    }
    .build()

/**
 * Reads the four background-video keys and leaves to BackgroundVideo.of whether a value results;
 * the hide-cover flag is true only for a positive stored long.
 */
val MediaMetadataCompat.backgroundVideo: BackgroundVideo?
    get() = BackgroundVideo.of(
        getString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_URL"),
        getLong("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_HIDE_COVER") > 0,
        getString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_BG_COLOR"),
        getString("com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_OVERLAY_COLOR"),
    )

/**
 * Returned as the raw string, without the Uri conversion that albumArtUri applies.
 */
val MediaMetadataCompat.customTrackbarImage: String?
    get() = getString("com.bribevan.androidradio.ATTR_CUSTOM_TRACKBAR_IMAGE")
