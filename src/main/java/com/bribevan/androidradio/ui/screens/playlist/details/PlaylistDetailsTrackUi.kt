/*
 * Bundles a MediaItemUI with a string itemKey; data-class equality compares both fields.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.androidradio.ui.model.MediaItemUI

data class PlaylistDetailsTrackUi(
    val itemKey: String,
    val item: MediaItemUI,
)
