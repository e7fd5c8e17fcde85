/*
 * Builder extensions that write the explicit flag under an app-specific long key and the duration
 * under the standard duration key, each returning the builder for chaining.
 */
@file:JvmName("MediaMetadataCompatBuilderSetters")

package com.bribevan.androidradio.media.library.metadata.builder

import android.support.v4.media.MediaMetadataCompat

// Function forms of the write-only properties in MediaMetadataCompatBuilderExt.kt (same keys).

fun MediaMetadataCompat.Builder.setExplicit(value: Long): MediaMetadataCompat.Builder =
    putLong("com.bribevan.androidradio.ATTR_EXPLICIT", value)

fun MediaMetadataCompat.Builder.setDuration(value: Long): MediaMetadataCompat.Builder =
    putLong(MediaMetadataCompat.METADATA_KEY_DURATION, value)
