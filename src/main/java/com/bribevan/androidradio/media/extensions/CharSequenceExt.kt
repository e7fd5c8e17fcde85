/*
 * Turns a nullable CharSequence into a String, giving an empty string for null.
 */
package com.bribevan.androidradio.media.extensions

fun CharSequence?.toEmptyStringIfNull() = this?.toString() ?: ""
