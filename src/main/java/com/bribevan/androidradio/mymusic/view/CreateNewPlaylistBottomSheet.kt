/*
 * A bottom sheet dialog asks for a playlist name and returns it to the caller through the fragment
 * result API. The fragment holds the typed name and passes it, with callbacks, to a stateless
 * composable that draws a title, a text field and Cancel and Create buttons. When the sheet opens,
 * it focuses the field and raises the keyboard. Create posts the trimmed name under REQUEST_KEY
 * with RESULT_KEY and then dismisses, so callers must listen for REQUEST_KEY on the fragment
 * manager given to show.
 */
package com.bribevan.androidradio.mymusic.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.RJTextButton
import com.bribevan.core.designsystem.text.RJInlineTextField
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

class CreateNewPlaylistBottomSheet : RJBaseBottomSheetDialogFragment() {

    override fun enableImmersiveMode(): Boolean = false

    @Composable
    override fun SheetContent() {
        // rememberSaveable keeps the typed name across configuration changes. It starts empty, so
        // Create is disabled until something non-blank is typed.
        var playlistName by rememberSaveable { mutableStateOf("") }
        val focusRequester = remember { FocusRequester() }
        val keyboardController = LocalSoftwareKeyboardController.current

        // The Unit key runs this once when the content enters composition, not on every
        // recomposition. If no keyboard controller is available, only the focus moves.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
            keyboardController?.show()
        }

        // The name is trimmed only when the result is posted, so "  Road trip " is sent as "Road
        // trip". Because Create needs a non-blank name, the trimmed result is never empty.
        CreateNewPlaylistSheetContent(
            name = playlistName,
            onNameChange = { name ->
                    if (name.length <= PLAYLIST_NAME_MAX_LENGTH) {
                       // An edit that would go past the limit is dropped whole, not cut short.
                       // Pasting text that would make 45 characters leaves the previous value
                       // unchanged.
                       playlistName = name
                    }
            },
            onCancel = { dismiss() },
            onCreate = {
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
        /**
         * Built from TAG, the keys become "CreateNewPlaylistBottomSheet.request_key" and
         * "CreateNewPlaylistBottomSheet.result_key".
         */
        const val REQUEST_KEY = "$TAG.request_key"
        const val RESULT_KEY = "$TAG.result_key"

        // Longer input is ignored by the name field.
        private const val PLAYLIST_NAME_MAX_LENGTH = 40

        /**
         * Showing under TAG lets the manager find this sheet later by that tag.
         */
        fun show(manager: FragmentManager) = CreateNewPlaylistBottomSheet()
            .show(manager, TAG)
    }
}

/**
 * The caller owns the name and decides which edits to accept. The default FocusRequester is
 * remembered so that previews can call this without passing one.
 */
@Composable
internal fun CreateNewPlaylistSheetContent(
    name: String,
    onNameChange: (String) -> Unit,
    onCancel: () -> Unit,
    onCreate: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester = remember { FocusRequester() },
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = RJAppTheme.dimensions.gridunit_3)
            .padding(bottom = RJAppTheme.dimensions.gridunit_2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJText(
            text = stringResource(R.string.new_playlist_title),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = RJAppTheme.dimensions.gridunit_2),
            style = RJAppTheme.typography.titleEmphasizedMedium,
        )

        RJInlineTextField(
            value = name,
            onValueChange = onNameChange,
            placeholderRes = R.string.name,
            focusRequester = focusRequester,
        )

        Spacer(
            modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3),
        )

        // Both buttons use weight(1f), so they split the width equally after the spacing between
        // them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2)
        ) {
            RJTextButton(
                label = stringResource(R.string.cancel),
                onClick = onCancel,
                modifier = Modifier.weight(1f)
            )

            // isNotBlank keeps the button disabled for input that is only whitespace, such as "
            // ".
            RJButton(
                onClick = onCreate,
                modifier = Modifier.weight(1f),
                enabled = name.isNotBlank(),
                content = {
                    RJText(
                        text = stringResource(R.string.create),
                        style = RJAppTheme.typography.bodyEmphasizedLarge,
                    )
                },
            )
        }
    }
}

/**
 * Shows the empty state, with Create disabled.
 */
@Preview
@Composable
private fun CreateNewPlaylistSheetContentEmptyPreview() {
    RJPreviewAppTheme {
        CreateNewPlaylistSheetContent(
            name = "",
            onNameChange = {},
            onCancel = {},
            onCreate = {},
        )
    }
}

/**
 * Shows a filled name, with Create enabled.
 */
@Preview
@Composable
private fun CreateNewPlaylistSheetContentFilledPreview() {
    RJPreviewAppTheme {
        CreateNewPlaylistSheetContent(
            name = "Favorite songs",
            onNameChange = {},
            onCancel = {},
            onCreate = {},
        )
    }
}
