/*
 * Holds the current track's length in seconds as a Float.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

data class TrackDurationState(val trackDurationSeconds: Float)
