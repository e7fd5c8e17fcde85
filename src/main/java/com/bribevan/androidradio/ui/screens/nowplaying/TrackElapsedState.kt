package com.bribevan.androidradio.ui.screens.nowplaying

/**
 * Holds the same elapsed time as display text and as seconds.
 */
data class TrackElapsedState(
    val trackElapsedTimestamp: String,
    val trackElapsedSeconds: Float
)
