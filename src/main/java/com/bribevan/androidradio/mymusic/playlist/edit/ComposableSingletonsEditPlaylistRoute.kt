/*
 * Supplies three fixed composable lambdas, each wrapping one EditPlaylistDialogStates value in a
 * DialogState and rendering it through EditPlaylistBottomSheet with three empty callbacks. The
 * lambdas share no state, and every run builds its own DialogState.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.ui.model.DialogState

object `ComposableSingletons$EditPlaylistRouteKt` {

    /**
     * Differs from defaultPhotoOptionsSheet only in passing true to ShowChangePhotoOptions.
     */
    internal val customPhotoOptionsSheet: @Composable () -> Unit = {
        val options = EditPlaylistDialogStates.ShowChangePhotoOptions(true)
        val state: DialogState<EditPlaylistDialogStates> = DialogState(options) {}
        EditPlaylistBottomSheet(
            state,
            {},
            {},
            {},
        )
    }

    internal val defaultPhotoOptionsSheet: @Composable () -> Unit = {
        val options = EditPlaylistDialogStates.ShowChangePhotoOptions(false)
        val state: DialogState<EditPlaylistDialogStates> = DialogState(options) {}
        EditPlaylistBottomSheet(
            state,
            {},
            {},
            {},
        )
    }

    /**
     * Wraps the track returned by previewTrack() in ShowDuplicateTrackConfirmation.
     */
    internal val duplicateTrackConfirmationSheet: @Composable () -> Unit = {
        val confirmation = EditPlaylistDialogStates.ShowDuplicateTrackConfirmation(previewTrack())
        val state: DialogState<EditPlaylistDialogStates> = DialogState(confirmation) {}
        EditPlaylistBottomSheet(
            state,
            {},
            {},
            {},
        )
    }
}
