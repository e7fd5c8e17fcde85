/*
 * Turns a file into a content Uri under the app authority, with the whole file path encoded as one
 * path segment.
 */
package com.bribevan.androidradio.media.extensions

import android.content.ContentResolver
import android.net.Uri
import java.io.File

private const val AUTHORITY = "com.bribevan.androidradio"

fun File.asAlbumArtContentUri(): Uri =
    Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
        .authority(AUTHORITY)
        .appendPath(path)
        .build()
