/*
 * Bundles the download and library override maps into one TrackOverrides value.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

suspend fun trackOverrides(
    downloadOverrides: Map<String, Boolean>,
    libraryOverrides: Map<String, Boolean>,
): TrackOverrides = TrackOverrides(downloadOverrides, libraryOverrides)
