/*
 * Shows the forgot-password form and connects it to ForgotPasswordViewModel. The root composable
 * keeps the typed email in saveable local state, reads loading and error from the view model's
 * state flow, and turns the ResetLinkSent event into an emptied field plus a long success
 * snackbar. ForgotPasswordScreen holds no state of its own and sends both the submit button and
 * the keyboard Done action through one lambda. Submitting passes the current email to
 * resetPassword, and every edit clears the view model's error.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.viewmodel.AuthError
import com.bribevan.androidradio.account.ui.viewmodel.ForgotPasswordViewModel
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Forgot password screen. [initialEmail] prefills the email field.
 */
@Composable
fun ForgotPasswordScreenRoot(
    initialEmail: String,
    onBackPressed: () -> Unit,
    viewModel: ForgotPasswordViewModel = koinViewModel(),
) {
    // Collection follows the lifecycle, so state updates are only observed while the screen is at
    // least started.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Keyed on initialEmail, so a new prefill replaces what the user typed. The value also
    // survives configuration changes and process recreation.
    var email by rememberSaveable(initialEmail) { mutableStateOf(initialEmail) }
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the coroutine below.
    val forgotPasswordSuccessMessage = stringResource(R.string.forgot_password_toast_success)

    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event ->
        when (event) {
            ForgotPasswordViewModel.Event.ResetLinkSent -> {
                email = ""
                // showSnackbar suspends until the snackbar goes away, so it runs in the
                // composition-scoped coroutine rather than blocking event handling.
                scope.launch {
                    snackbarHostState.showForgotPasswordSuccess(forgotPasswordSuccessMessage)
                }
            }
        }
    })

    // A non-null errorMessage is wrapped as AuthError.Remote. Because onEmailChanged calls
    // clearError, the error shows only until the next keystroke.
    ForgotPasswordScreen(
        email = email,
        isLoading = uiState.isLoading,
        error = uiState.errorMessage?.let { AuthError.Remote(it) },
        snackbarHostState = snackbarHostState,
        onEmailChanged = { email = it; viewModel.clearError() },
        onBackPressed = onBackPressed,
        onSubmitClicked = { viewModel.resetPassword(email) },
    )
}

@Composable
internal fun ForgotPasswordScreen(
    email: String,
    isLoading: Boolean,
    error: AuthError?,
    snackbarHostState: SnackbarHostState,
    onEmailChanged: (String) -> Unit,
    onBackPressed: () -> Unit,
    onSubmitClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Hides the keyboard and clears focus before submitting
    val submit: () -> Unit = {
        keyboard?.hide()
        focusManager.clearFocus()
        onSubmitClicked()
    }

    AuthStepScaffold(
        title = stringResource(R.string.forgot_password_title),
        primaryLabel = stringResource(R.string.button_submit),
        onPrimaryClick = submit,
        onBackPressed = onBackPressed,
        isLoading = isLoading,
        error = error,
        modifier = modifier,
        layout = StepLayout.Top,
        snackbarHostState = snackbarHostState,
    ) {
        // The field is disabled while loading, and onDone checks isLoading again, so a request in
        // flight cannot be submitted twice from the keyboard.
        LabelledField(
            value = email,
            onValueChange = onEmailChanged,
            label = stringResource(R.string.email),
            enabled = !isLoading,
            labelStyle = FieldLabelStyle.Primary,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = { if (!isLoading) submit() },
            ),
        )
    }
}

/**
 * Dismisses any visible snackbar first. Material3 queues showSnackbar calls, so without this step
 * a repeated success message would wait behind the current one.
 */
private suspend fun SnackbarHostState.showForgotPasswordSuccess(message: String) {
    currentSnackbarData?.dismiss()
    showSnackbar(visuals = ForgotPasswordSnackbarVisuals(message = message, duration = SnackbarDuration.Long))
}

@Preview(showBackground = true)
@Composable
private fun ForgotPasswordScreenPreview() {
    // The preview uses a prefilled, idle, error-free state with no-op callbacks, so no view model
    // is needed.
    RJPreviewAppTheme {
        ForgotPasswordScreen(
            email = "user@example.com",
            isLoading = false,
            error = null,
            snackbarHostState = remember { SnackbarHostState() },
            onEmailChanged = {},
            onBackPressed = {},
            onSubmitClicked = {},
        )
    }
}

/** The forgot-password snackbar: a message with no action and no dismiss button. */
private data class ForgotPasswordSnackbarVisuals(
    override val message: String,
    override val duration: SnackbarDuration,
    override val actionLabel: String? = null,
    override val withDismissAction: Boolean = false,
) : androidx.compose.material3.SnackbarVisuals
