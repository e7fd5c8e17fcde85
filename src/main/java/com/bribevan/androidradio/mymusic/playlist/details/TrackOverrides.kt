package com.bribevan.androidradio.mymusic.playlist.details

/**
 * Bundles the sync and My Music per-track override maps.
 */
data class TrackOverrides(val sync: Map<String, Boolean>, val myMusic: Map<String, Boolean>)
