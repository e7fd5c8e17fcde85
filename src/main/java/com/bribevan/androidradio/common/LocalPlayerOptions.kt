package com.bribevan.androidradio.common

/**
 * Immutable local playback settings; derive changed options with the generated copy().
 */
data class LocalPlayerOptions(
    // 2 = repeat all
    val repeatMode: Int = 2
)
