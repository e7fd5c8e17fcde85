package com.bribevan.androidradio.media.item.ext

import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.bribevan.core.utils.android.uri.toUriOrNull

/**
 * Uses the display title, falling back to the plain title only when it is null.
 */
val MediaItem.contentTitle: CharSequence?
    get() = mediaMetadata.displayTitle ?: mediaMetadata.title

val MediaItem.contentSubtitle: CharSequence?
    get() = mediaMetadata.subtitle

/**
 * Read straight from artworkUri, unlike the extras lookup below.
 */
val MediaItem.remoteOrCachedAlbumArtUri: Uri?
    get() = mediaMetadata.artworkUri

/**
 * Returns an album art uri that is from a remote location.
 *
 * This is meant to be used for cast.
 */
val MediaItem.remoteAlbumArtUri: Uri?
    get() = mediaMetadata.extras?.getString("com.bribevan.androidradio.cast_album_art_uri", null).toUriOrNull()
