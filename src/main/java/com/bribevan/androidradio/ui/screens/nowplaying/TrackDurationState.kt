/*
 * Holds a track's total duration as display text and in seconds.
 */
package com.bribevan.androidradio.ui.screens.nowplaying

data class TrackDurationState(
    val trackDurationTimestamp: String,
    val trackDurationSeconds: Float
)
