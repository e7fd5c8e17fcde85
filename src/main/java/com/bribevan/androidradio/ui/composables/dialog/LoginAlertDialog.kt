/*
 * Shows a sign-in prompt built on the shared RJAlertDialog, with a title, body text and login and
 * cancel buttons.
 */
package com.bribevan.androidradio.ui.composables.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.dialog.DialogButtonConfig
import com.bribevan.core.designsystem.dialog.RJAlertDialog

@Composable
fun LoginAlertDialog(
    navigateToLoginScreen: () -> Unit,
    dismiss: () -> Unit,
) {
    // Only the cancel button and onDismissRequest call dismiss. The login button calls only
    // navigateToLoginScreen.
    RJAlertDialog(
        onDismissRequest = dismiss,
        title = stringResource(R.string.login_to_rj),
        body = stringResource(R.string.login_message),
        positiveButton = DialogButtonConfig(stringResource(R.string.login), navigateToLoginScreen),
        negativeButton = DialogButtonConfig(stringResource(R.string.cancel), dismiss),
    )
}
