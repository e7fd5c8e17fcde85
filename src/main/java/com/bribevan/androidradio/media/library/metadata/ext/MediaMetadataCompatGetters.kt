/*
 * Extension getters that read strings, a long and a URI out of MediaMetadataCompat by key, turning
 * absent values into null, Uri.EMPTY or false, plus a media id lookup for callers holding nullable
 * metadata.
 */
@file:JvmName("MediaMetadataCompatGetters")

package com.bribevan.androidradio.media.library.metadata.ext

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat

// Function forms of the properties in MediaMetadataCompatExt.kt (same keys), for the callers that
// read them as getX().

fun MediaMetadataCompat.getMediaId(): String? = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

fun MediaMetadataCompat.getTitle(): String? = getString(MediaMetadataCompat.METADATA_KEY_TITLE)

fun MediaMetadataCompat.getArtist(): String? = getString(MediaMetadataCompat.METADATA_KEY_ARTIST)

fun MediaMetadataCompat.getTrackName(): String? = getString("com.bribevan.androidradio.media.METADATA_KEY_TRACK_NAME")

fun MediaMetadataCompat.getAlbumTrack(): String? = getString("com.bribevan.androidradio.ATTR_ALBUM_TRACK")

fun MediaMetadataCompat.getUpdatedAt(): String? = getString("com.bribevan.androidradio.ATTR_UPDATED_AT")

/**
 * Never null: a missing album art key yields Uri.EMPTY, so callers check for emptiness rather than
 * null.
 */
fun MediaMetadataCompat.getAlbumArtUri(): Uri =
    getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)?.let(Uri::parse) ?: Uri.EMPTY

/**
 * Unlike album art, an absent or empty string gives null here rather than an empty Uri.
 */
fun MediaMetadataCompat.getDisplayIconUri(): Uri? =
    getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)?.takeIf { it.isNotEmpty() }?.let(Uri::parse)

fun MediaMetadataCompat.getDisplaySubtitle(): String? = getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)

/**
 * A missing key reads as 0, so only a positive stored value counts as added.
 */
fun MediaMetadataCompat.getAddedToMyMusic(): Boolean =
    getLong("com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS") > 0

/**
 * A stored string without the separator comes back as a one-element list; only a missing key gives
 * null.
 */
fun MediaMetadataCompat.getArtistTags(): List<String>? =
    getString("com.bribevan.androidradio.ATTR_ARTIST_TAGS")?.split("^*#*^")

fun MediaMetadataCompat.getCreditTags(): String? = getString("com.bribevan.androidradio.ATTR_CREDIT_TAGS")

fun MediaMetadataCompat.getColors(): String? = getString("com.bribevan.androidradio.ATTR_BG_COLORS")

fun MediaMetadataCompat.getPodcastShowLink(): String? = getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK")

fun MediaMetadataCompat.getShareLink(): String? = getString("com.bribevan.androidradio.ATTR_SHARE_TEXT")

/**
 * The JVM name keeps this from clashing with the getMediaId extension above, which compiles to the
 * same static signature.
 */
@JvmName("mediaIdOf")
fun getMediaId(metadata: MediaMetadataCompat?): String? = metadata?.getMediaId()
