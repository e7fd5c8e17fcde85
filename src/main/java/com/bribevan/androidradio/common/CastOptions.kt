/*
 * Holds cast playback options, with repeatMode defaulting to 2 when none is given.
 */
package com.bribevan.androidradio.common

data class CastOptions(
    // 2 = repeat all
    val repeatMode: Int = 2,
)
