/*
 * Holds the coordinator's screen state, where a null dialogState means no dialog is shown for an
 * MP3 item.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.androidradio.ui.model.MediaItemUI

data class AddSongCoordinatorUiState(
    val dialogState: DialogState<MediaItemUI.Mp3>? = null
)
