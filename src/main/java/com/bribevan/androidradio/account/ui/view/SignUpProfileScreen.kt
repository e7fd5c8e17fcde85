/*
 * Renders the sign-up step that collects a display name and a username inside AuthStepScaffold
 * with the top layout. Each edit is sent to the caller as a SignUpAction carrying the new text.
 * The shown values are read back from SignUpUiState, so the screen keeps no text state of its own.
 * Continuing from the primary button or from the username field's Done key hides the keyboard,
 * clears focus and then emits ProfileSubmitted.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.viewmodel.SignUpAction
import com.bribevan.androidradio.account.ui.viewmodel.SignUpUiState
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Profile step: the user's display name and username.
 */
@Composable
fun SignUpProfileScreen(
    state: SignUpUiState,
    onAction: (SignUpAction) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The lambda is remembered against the keyboard controller, focus manager and onAction, so the
    // same instance is reused until one of them changes. The keyboard is hidden and focus cleared
    // before ProfileSubmitted is sent; when the controller is null, the hide step is skipped.
    val onContinue = remember(keyboardController, focusManager, onAction) {
        {
            keyboardController?.hide()
            focusManager.clearFocus()
            onAction(SignUpAction.ProfileSubmitted)
        }
    }

    // Loading flag and error come straight from state, and the primary action is the same
    // onContinue used by the Done key.
    AuthStepScaffold(
        title = stringResource(R.string.sign_up_title),
        primaryLabel = stringResource(R.string.sign_up_continue),
        onPrimaryClick = onContinue,
        onBackPressed = onBackPressed,
        isLoading = state.isLoading,
        error = state.error,
        layout = StepLayout.Top,
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_3_5),
            horizontalAlignment = Alignment.Start,
        ) {
            // The name field is capped by PROFILE_NAME_MAX_CHARS and capitalizes words; its Next
            // key moves focus down, which reaches the username field placed below it.
            LabelledField(
                label = stringResource(R.string.name),
                value = state.name,
                onValueChange = remember(onAction) { { onAction(SignUpAction.NameChanged(it)) } },
                placeholder = stringResource(R.string.sign_up_name_hint),
                maxChars = PROFILE_NAME_MAX_CHARS,
                labelStyle = FieldLabelStyle.Primary,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = KeyboardActions(
                    onNext = remember(focusManager) { { focusManager.moveFocus(FocusDirection.Down) } },
                ),
            )
            // The username field uses SIGNUP_FIELD_MAX_CHARS rather than the name limit, and its
            // onDone is keyed on the whole state so the isLoading check reads the current value.
            LabelledField(
                label = stringResource(R.string.username),
                value = state.username,
                onValueChange = remember(onAction) { { onAction(SignUpAction.UsernameChanged(it)) } },
                placeholder = stringResource(R.string.sign_up_username_hint),
                maxChars = SIGNUP_FIELD_MAX_CHARS,
                labelStyle = FieldLabelStyle.Primary,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    // Submits the step from the keyboard unless a request is already running
                    onDone = remember(state, onContinue) {
                        { if (!state.isLoading) onContinue() }
                    },
                ),
            )
        }
    }
}

@Preview(name = "SignUpProfileScreen", showBackground = true)
@Composable
private fun SignUpProfileScreenPreview() {
    // Preview draws the screen with a default SignUpUiState and no-op callbacks inside the preview
    // theme.
    RJPreviewAppTheme {
        SignUpProfileScreen(
            state = SignUpUiState(),
            onAction = {},
            onBackPressed = {},
        )
    }
}
