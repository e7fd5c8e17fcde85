/*
 * Immutable value holding one synced tracklist row's display and timing data.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.tracklist

data class SyncedTracklistRowUi(
    val number: Int,
    val timeLabel: String,
    val timeSeconds: Double,
    val text: String,
    val mp3Id: Int?
)
