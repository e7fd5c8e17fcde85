/*
 * Immutable value carrying album art URI, title and subtitle for the current track.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import android.net.Uri

data class CurrentTrackHeader(
  val albumArtUri: Uri,
  val title: String,
  val subtitle: String,
)
