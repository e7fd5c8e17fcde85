package com.bribevan.androidradio.ui.screens.nowplaying

/**
 * Holds the same elapsed time as display text and as seconds.
 */
data class TrackElapsedState(
    val trackElapsedTimestamp: String,
    val trackElapsedSeconds: Float,
    /** The time left, shown with a leading minus, for example "-03:09". */
    val trackRemainingTimestamp: String = "",
)
