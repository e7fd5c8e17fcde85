package com.bribevan.androidradio.mymusic.playlist.details

/**
 * Represents an override of the isDownloaded flag for a track.
 */
data class TrackDownloadOverride(val id: String, val isDownloaded: Boolean)
