package com.bribevan.androidradio.mymusic.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult

import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment

class CreateNewPlaylistBottomSheet : RJBaseBottomSheetDialogFragment() {

    override fun enableImmersiveMode(): Boolean = false

    @Composable
    override fun SheetContent() {
        // Saveable, so the typed name survives configuration changes and process recreation.
        var playlistName by rememberSaveable { mutableStateOf("") }
        val focusRequester = remember { FocusRequester() }
        val keyboardController = LocalSoftwareKeyboardController.current

        // Runs once when the sheet enters composition; the keyboard controller may be null.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
            keyboardController?.show()
        }

        // On OK the name goes out trimmed under REQUEST_KEY, so all-whitespace input reaches
        // listeners as an empty string.
        CreateNewPlaylistSheetContent(
            playlistName = playlistName,
            onPlaylistNameChanged = { name ->
                    if (name.length <= PLAYLIST_NAME_MAX_LENGTH) {
                       // An edit that would pass the limit is dropped whole rather than cut, so a
                       // long paste leaves the previous name unchanged.
                       playlistName = name
                    }
            },
            onCancelClick = { dismiss() },
            onOkClick = {
                setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(RESULT_KEY to playlistName.trim())
                )
                dismiss()
            },
            focusRequester = focusRequester
        )
    }

    companion object {
        const val TAG = "CreateNewPlaylistBottomSheet"
        const val REQUEST_KEY = "$TAG.request_key"
        const val RESULT_KEY = "$TAG.result_key"

        // Longer input is ignored by the name field.
        private const val PLAYLIST_NAME_MAX_LENGTH = 40

        fun show(manager: FragmentManager) = CreateNewPlaylistBottomSheet()
            .show(manager, TAG)
    }
}
