/*
 * Holds one editable playlist row: its UI item, key and media ID.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import com.bribevan.androidradio.ui.model.MediaItemUI

data class EditPlaylistTrack(
    val item: MediaItemUI,
    val itemKey: String,
    val mediaId: String
)
