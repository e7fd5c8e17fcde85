package com.bribevan.androidradio.mymusic.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.RJTextButton
import com.bribevan.core.designsystem.text.RJInlineTextField
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Stateless: the caller owns the name and updates it through onNameChange. The default
 * FocusRequester is remembered only within this composition and nothing here requests focus, so
 * pass one in to focus the field from outside.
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

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2)
        ) {
            // Both buttons take weight 1f, so they split the row width equally after the spacing
            // between them.
            RJTextButton(
                text = stringResource(R.string.cancel),
                onClick = onCancel,
                modifier = Modifier.weight(1f)
            )

            // Create stays disabled while the name is empty or only whitespace. The name is not
            // trimmed here, and onCreate takes no argument, so the caller must read and trim its
            // own name state.
            RJButton(
                onClick = onCreate,
                modifier = Modifier.weight(1f),
                enabled = name.isNotBlank(),
                text = {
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
 * Shows the disabled Create button for a blank name.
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
 * Shows Create enabled for a non-blank name.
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
