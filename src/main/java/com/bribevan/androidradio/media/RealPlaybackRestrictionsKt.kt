@file:JvmName("RealPlaybackRestrictionsKt")

package com.bribevan.androidradio.media

/**
 * Used by secondsToMs, so 30 seconds becomes 30_000 ms.
 */
private const val ONE_SEC_MS = 1_000L

/**
 * Helper function that converts seconds to milliseconds.
 */
internal fun Long.secondsToMs() = this * ONE_SEC_MS
