package com.bribevan.androidradio.profile.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.dialog.DialogButtonConfig
import com.bribevan.core.designsystem.dialog.RJAlertDialog
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

private const val TAG = "EditProfileActivity"

/**
 * Cancel and outside dismissal both go to onDismiss, so only the positive button calls onConfirm.
 */
@Composable
private fun DeactivateAccountDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    RJAlertDialog(
        text = stringResource(id = R.string.deactivate_dialog_msg),
        positive = DialogButtonConfig(
            title = stringResource(id = R.string.deactivate),
            onClick = onConfirm,
        ),
        negative = DialogButtonConfig(
            title = stringResource(id = R.string.cancel),
            onClick = onDismiss,
        ),
        onDismiss = onDismiss,
    )
}


///// Previews ///////////////////////////////////////////////////////////////////////

@Composable
private fun DeactivateAccountDialogPreview() {
    // The theme wrapper lets RJAlertDialog render styled in the preview; the callbacks are no-ops
    // because nothing acts on them here.
    RJPreviewAppTheme {
        DeactivateAccountDialog(onConfirm = {}, onDismiss = {})
    }
}
///// Previews ///////////////////////////////////////////////////////////////////////
