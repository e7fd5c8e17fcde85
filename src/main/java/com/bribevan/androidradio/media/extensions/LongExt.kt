/*
 * Converts seconds to milliseconds, so 5 becomes 5000.
 */
package com.bribevan.androidradio.media.extensions

private const val ONE_SEC_MS = 1000L
fun Long.secondsToMs() = this * ONE_SEC_MS
