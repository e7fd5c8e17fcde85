/*
 * Closed set of user actions in the playlist editor, covering title, description, cover,
 * visibility, track moving, selection, deletion and saving. Each case carries only the data its
 * action needs, and cases with no data are singleton objects.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import android.net.Uri
import com.bribevan.androidradio.ui.model.MediaItemUI

sealed interface EditPlaylistIntent {
    data class TitleChanged(val newTitle: String) : EditPlaylistIntent

    data class ThumbnailChanged(val thumbnailUri: Uri) : EditPlaylistIntent

    data object TogglePlaylistPrivatePublic : EditPlaylistIntent

    data object ThumbnailCropFailed : EditPlaylistIntent

    data class ChangeCoverClicked(val hasCustomPhoto: Boolean) : EditPlaylistIntent

    data class DescriptionChanged(val newDesc: String) : EditPlaylistIntent

    data class DoneClicked(val saveInput: EditPlaylistSaveInput) : EditPlaylistIntent

    data class MoveTrack(val from: Int, val to: Int) : EditPlaylistIntent

    data class ConfirmDuplicateTrackAddition(val track: MediaItemUI.Mp3) : EditPlaylistIntent

    data object RemoveCover : EditPlaylistIntent

    data object DeleteSelectedTracks : EditPlaylistIntent

    /**
     * Identifies the item by a string key, while TrackSelected carries the whole Mp3 item.
     */
    data class ToggleSelection(val selectionKey: String) : EditPlaylistIntent

    data class TrackSelected(val track: MediaItemUI.Mp3) : EditPlaylistIntent
}
