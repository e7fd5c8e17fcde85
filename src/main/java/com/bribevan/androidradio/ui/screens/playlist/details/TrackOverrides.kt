/*
 * Groups two string-keyed boolean maps, one for sync and one for myMusic.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

data class TrackOverrides(
    val sync: Map<String, Boolean>,
    val myMusic: Map<String, Boolean>,
)
