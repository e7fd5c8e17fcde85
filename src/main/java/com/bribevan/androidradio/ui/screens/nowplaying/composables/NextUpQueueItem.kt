/*
 * Data for one up-next queue row; `enabled` is false unless set.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.composables

import android.net.Uri

data class NextUpQueueItem(
  val mediaId: String,
  val queueId: Long,
  val albumArtUri: Uri,
  val title: String,
  val subtitle: String,
  val enabled: Boolean = false,
)
