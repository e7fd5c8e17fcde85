/*
 * Pairs a playlist media item with the string itemKey stored alongside it.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.androidradio.ui.model.MediaItemUI

data class MyPlaylistDetailsTrackUi(
    val itemKey: String,
    val item: MediaItemUI,
)
