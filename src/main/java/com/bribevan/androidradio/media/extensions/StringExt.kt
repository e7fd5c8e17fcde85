/*
 * Null-tolerant String helpers: an unparsable number becomes 0 and a null string becomes
 * Uri.EMPTY.
 */
package com.bribevan.androidradio.media.extensions

import android.net.Uri

fun String?.isNotEmptyOrNull(): Boolean = isNullOrEmpty().not()

fun String.toIntOrZero(): Int = toIntOrNull() ?: 0

fun String?.toUri(): Uri = this?.let { Uri.parse(this) } ?: Uri.EMPTY
