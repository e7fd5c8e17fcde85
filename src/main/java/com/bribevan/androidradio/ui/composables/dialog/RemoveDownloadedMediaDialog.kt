/*
 * Shows a two-button alert dialog whose title, body and button labels all come from string
 * resources, and reports the user's choice through two callbacks.
 */
package com.bribevan.androidradio.ui.composables.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.dialog.DialogButtonConfig
import com.bribevan.core.designsystem.dialog.RJAlertDialog

@Composable
fun RemoveDownloadedMediaDialog(
    confirm: () -> Unit,
    dismiss: () -> Unit,
) {
    // The same dismiss callback backs both onDismissRequest and the Cancel button, so callers
    // handle every non-confirming exit in one place; confirm is bound only to the positive button.
    RJAlertDialog(
        onDismissRequest = dismiss,
        title = stringResource(R.string.cannot_play_offline),
        body = stringResource(R.string.remove_from_downloads),
        positiveButton = DialogButtonConfig(
            text = stringResource(R.string.remove),
            onClick = confirm,
        ),
        negativeButton = DialogButtonConfig(
            text = stringResource(R.string.cancel),
            onClick = dismiss,
        ),
    )
}
