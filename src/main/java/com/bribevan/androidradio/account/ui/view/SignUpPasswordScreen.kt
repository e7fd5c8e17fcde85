/*
 * Renders the password step of sign-up in the same shape as the email step. LabelledPasswordField
 * shows state.password and reports each edit as SignUpAction.PasswordChanged. The primary button
 * and the keyboard's Done key both run one lambda, which hides the keyboard, clears focus and
 * sends SignUpAction.PasswordSubmitted. Loading and error come straight from SignUpUiState, and
 * the screen keeps no state, so typed text appears only after the caller passes updated state
 * back.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.viewmodel.SignUpAction
import com.bribevan.androidradio.account.ui.viewmodel.SignUpUiState
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun SignUpPasswordScreen(
    state: SignUpUiState,
    onAction: (SignUpAction) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Shared by both submit paths so they behave alike. The keyboard controller may be null, so it
    // is called safely.
    val onSubmit = {
        keyboard?.hide()
        focusManager.clearFocus()
        onAction(SignUpAction.PasswordSubmitted)
    }
    AuthStepScaffold(
        title = stringResource(R.string.sign_up_title),
        primaryLabel = stringResource(R.string.sign_up_continue),
        onPrimaryClick = onSubmit,
        onBackPressed = onBackPressed,
        isLoading = state.isLoading,
        error = state.error,
        modifier = modifier,
        layout = StepLayout.Top,
    ) {
        // Unlike the email field, no maxChars or keyboardOptions are passed, so
        // LabelledPasswordField uses its own defaults for those. Done submits only while
        // state.isLoading is false.
        LabelledPasswordField(
            label = stringResource(R.string.sign_up_enter_password_title),
            value = state.password,
            onValueChange = { onAction(SignUpAction.PasswordChanged(it)) },
            labelStyle = FieldLabelStyle.Primary,
            keyboardActions = KeyboardActions(
                onDone = {
                    if (!state.isLoading) onSubmit()
                },
            ),
        )
    }
}

/**
 * Uses an empty value and no-op callbacks, so the field renders without any SignUpUiState.
 */
@Preview(showSystemUi = true)
@Composable
private fun SignUpPasswordScreenPreview() {
    RJPreviewAppTheme {
        AuthStepScaffold(
            title = stringResource(R.string.sign_up_title),
            primaryLabel = stringResource(R.string.sign_up_continue),
            onPrimaryClick = {},
            onBackPressed = {},
            isLoading = false,
            error = null,
        ) {
            LabelledPasswordField(
                label = stringResource(R.string.sign_up_enter_password_title),
                value = "",
                onValueChange = {},
                labelStyle = FieldLabelStyle.Primary,
            )
        }
    }
}
