package com.bribevan.androidradio.media.extensions

import android.net.Uri

/**
 * Null maps to Uri.EMPTY rather than null, so callers never get a null Uri.
 */
fun String?.toUri(): Uri = this?.let { Uri.parse(this) } ?: Uri.EMPTY
