/*
 * Shows a dialog asking the user to update their profile, built on the shared RJAlertDialog. It
 * offers two choices: open the profile editor or cancel.
 */
package com.bribevan.androidradio.ui.composables.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.dialog.DialogButtonConfig
import com.bribevan.core.designsystem.dialog.RJAlertDialog

@Composable
fun UsernameIsReqDialog(
    navigateToEditProfile: () -> Unit,
    dismiss: () -> Unit,
) {
    // Dismiss goes to both the cancel button and onDismissRequest. The edit button calls only
    // navigateToEditProfile, so this code does not close the dialog on that path.
    RJAlertDialog(
        onDismissRequest = dismiss,
        title = stringResource(R.string.update_profile),
        body = stringResource(R.string.update_profile_desc),
        positiveButton = DialogButtonConfig(
            text = stringResource(R.string.edit_profile),
            onClick = navigateToEditProfile,
        ),
        negativeButton = DialogButtonConfig(
            text = stringResource(R.string.cancel),
            onClick = dismiss,
        ),
    )
}
