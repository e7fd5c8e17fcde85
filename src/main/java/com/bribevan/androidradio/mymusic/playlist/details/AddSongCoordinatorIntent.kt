/*
 * Defines the two actions the add-song coordinator takes: selecting an MP3 item, and confirming an
 * existing track by its id.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.androidradio.ui.model.MediaItemUI

sealed interface AddSongCoordinatorIntent {
    data class SongSelected(val item: MediaItemUI.Mp3) : AddSongCoordinatorIntent
    data class OnAddExistingTrackConfirmed(val itemId: String) : AddSongCoordinatorIntent
}
