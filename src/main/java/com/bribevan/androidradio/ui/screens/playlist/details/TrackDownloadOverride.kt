/*
 * Pairs a track id string with a single downloaded flag value.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

data class TrackDownloadOverride(val id: String, val isDownloaded: Boolean)
