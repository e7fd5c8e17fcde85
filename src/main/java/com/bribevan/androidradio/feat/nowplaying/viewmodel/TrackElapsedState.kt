/*
 * Pairs elapsed and remaining timestamp text with elapsed seconds.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

data class TrackElapsedState(
    val trackElapsedTimestamp: String,
    val trackRemainingTimestamp: String,
    val trackElapsedSeconds: Float
)
