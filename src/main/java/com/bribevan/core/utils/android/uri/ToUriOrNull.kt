/*
 * Converts nullable strings to Uri, mapping null either to null or to Uri.EMPTY.
 */
package com.bribevan.core.utils.android.uri

import android.net.Uri

fun String?.toUriOrEmpty(): Uri = this?.toUriOrNull() ?: Uri.EMPTY

fun String?.toUriOrNull(): Uri? = if (this == null) null else Uri.parse(this)
