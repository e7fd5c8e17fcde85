/*
 * Renders the email step of sign-up. The field shows state.email and reports each edit as
 * SignUpAction.EmailChanged. The scaffold's primary button and the keyboard's Done key both run
 * one submit lambda, which hides the keyboard, clears focus and sends SignUpAction.EmailSubmitted.
 * The screen keeps no state of its own: every value comes from SignUpUiState and every change goes
 * out through onAction, so typed text appears only once the caller passes the updated state back.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.viewmodel.SignUpAction
import com.bribevan.androidradio.account.ui.viewmodel.SignUpUiState
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

const val PROFILE_NAME_MAX_CHARS = 30
/**
 * Passed below as maxChars to the email field.
 */
const val SIGNUP_FIELD_MAX_CHARS = 40

@Composable
fun SignUpEmailScreen(
    state: SignUpUiState,
    onAction: (SignUpAction) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // One lambda serves both the button and the Done key, so both paths dismiss the keyboard and
    // clear focus in the same way before EmailSubmitted is sent. The keyboard controller may be
    // null, hence the safe call.
    val onSubmit = {
        keyboard?.hide()
        focusManager.clearFocus()
        onAction(SignUpAction.EmailSubmitted)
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
        // Done submits only while state.isLoading is false, so the keyboard cannot resend a submit
        // that is already in progress. The check reads the state captured when this composition
        // ran.
        LabelledField(
            label = stringResource(R.string.auth_enter_email_title),
            value = state.email,
            onValueChange = { onAction(SignUpAction.EmailChanged(it)) },
            maxChars = SIGNUP_FIELD_MAX_CHARS,
            labelStyle = FieldLabelStyle.Primary,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    if (!state.isLoading) onSubmit()
                },
            ),
        )
    }
}

/**
 * Builds the scaffold directly with fixed values instead of calling SignUpEmailScreen, so it needs
 * no SignUpUiState and sends no actions.
 */
@Preview(showSystemUi = true)
@Composable
private fun SignUpEmailScreenPreview() {
    RJPreviewAppTheme {
        AuthStepScaffold(
            title = stringResource(R.string.sign_up_title),
            primaryLabel = stringResource(R.string.sign_up_continue),
            onPrimaryClick = {},
            onBackPressed = {},
            isLoading = false,
            error = null,
        ) {
            LabelledField(
                label = stringResource(R.string.auth_enter_email_title),
                value = "me@example.com",
                onValueChange = {},
                labelStyle = FieldLabelStyle.Primary,
            )
        }
    }
}
