/*
 * Dialogs the edit screen can show: photo options that depend on whether a custom photo exists, or
 * confirmation of a duplicate track.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import com.bribevan.androidradio.ui.model.MediaItemUI

sealed interface EditPlaylistDialogStates {
    data class ShowChangePhotoOptions(val hasCustomPhoto: Boolean) : EditPlaylistDialogStates
    data class ShowDuplicateTrackConfirmation(val track: MediaItemUI.Mp3) : EditPlaylistDialogStates
}
