/*
 * Holds elapsed and remaining playback time as display strings.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

data class TrackTime(
    val elapsed: String,
    val remaining: String,
)
