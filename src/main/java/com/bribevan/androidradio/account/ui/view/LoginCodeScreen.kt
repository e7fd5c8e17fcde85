/*
 * Drives a multi-step login flow from a LoginCodeState value: email entry, a code step and a
 * password fallback, each with a busy variant while a request runs. LoginCodeRoot collects state
 * and one-off events from the view model, sends navigation events to caller callbacks, and screens
 * back presses before forwarding actions. LoginCodeScreen works out the error, label and submit
 * action from the current state and hands them to AuthStepScaffold. Per-state composables fill its
 * content and footer slots. Busy states reuse the same step layouts with inputs disabled and no-op
 * callbacks, so entered values stay visible while input is blocked.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.viewmodel.AuthError
import com.bribevan.androidradio.account.ui.viewmodel.LoginCodeAction
import com.bribevan.androidradio.account.ui.viewmodel.LoginCodeEvent
import com.bribevan.androidradio.account.ui.viewmodel.LoginCodeState
import com.bribevan.androidradio.account.ui.viewmodel.LoginCodeViewModel
import com.bribevan.androidradio.ui.composables.AuthTextButton
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import org.koin.compose.viewmodel.koinViewModel

/**
 * Login-code auth screen built on [AuthStepScaffold].
 *
 * [LoginCodeEvent.LoggedIn] invokes [onSuccess]; [LoginCodeEvent.ForgotPassword] invokes
 * [onForgotPassword] with the event's email.
 *
 * A back press in the `EmailEntry` state calls [onBackPressed]; in every other state it is passed
 * on to [viewModel].
 */
@Composable
fun LoginCodeRoot(
    onSuccess: () -> Unit,
    onForgotPassword: (String) -> Unit,
    onBackPressed: () -> Unit,
    viewModel: LoginCodeViewModel = koinViewModel(),
) {
    // Every new state emission recomposes the screen, and the whole UI below is derived from this
    // one value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the two callbacks so a new handler is built only when the caller passes different
    // ones; a new LoginCodeEvent subtype would need its own branch here to reach the caller.
    val handleUiEvent =
        remember(onSuccess, onForgotPassword) {
            { uiEvent: LoginCodeEvent ->
                when (uiEvent) {
                    LoginCodeEvent.LoggedIn -> onSuccess()
                    is LoginCodeEvent.ForgotPassword -> onForgotPassword(uiEvent.email)
                }
            }
        }
    // RESUMED is passed as the lifecycle threshold for consuming uiEvents, so the navigation
    // callbacks are tied to the screen being in the foreground.
    ConsumeSideEffects(viewModel.uiEvents, handleUiEvent, Lifecycle.State.RESUMED)
    // State must be a key because the back-press branch reads it; with a stale capture, a back
    // press made after moving to CodeEntry would still see EmailEntry and call onBackPressed,
    // leaving the flow instead of stepping back.
    val onAction =
        remember(state, onBackPressed, viewModel) {
            { action: LoginCodeAction ->
                if (action == LoginCodeAction.BackPressed) {
                    // Only EmailEntry leaves the flow. For example, a back press in CodeEntry or
                    // VerifyingPassword reaches viewModel.onAction(BackPressed) rather than the
                    // caller.
                    when (state) {
                        is LoginCodeState.EmailEntry -> onBackPressed()
                        is LoginCodeState.RequestingCode,
                        is LoginCodeState.CodeEntry,
                        is LoginCodeState.VerifyingCode,
                        is LoginCodeState.PasswordEntry,
                        is LoginCodeState.VerifyingPassword,
                        -> viewModel.onAction(action)
                    }
                } else {
                    // Every action other than BackPressed goes straight to the view model whatever
                    // the state.
                    viewModel.onAction(action)
                }
            }
        }
    LoginCodeScreen(state = state, onAction = onAction)
}

@Composable
fun LoginCodeScreen(
    state: LoginCodeState,
    onAction: (LoginCodeAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The controller can be null when none is provided, hence the safe call in dispatch.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Submits go through dispatch, which hides the keyboard and clears focus before forwarding, so
    // the IME closes once a request is sent. Typing callbacks use onAction directly, so the
    // keyboard stays open while editing.
    val dispatch =
        remember(keyboardController, focusManager, onAction) {
            { action: LoginCodeAction ->
                keyboardController?.hide()
                focusManager.clearFocus()
                onAction(action)
            }
        }
    // Only the three input states carry an error. Busy states map to null, so any shown error
    // disappears while a request is running.
    val error: AuthError? =
        when (state) {
            is LoginCodeState.EmailEntry -> state.error
            is LoginCodeState.CodeEntry -> state.error
            is LoginCodeState.PasswordEntry -> state.error
            is LoginCodeState.RequestingCode,
            is LoginCodeState.VerifyingCode,
            is LoginCodeState.VerifyingPassword,
            -> null
        }
    // The email steps use the generic continue label; later steps use the login-code one.
    val isEmailEntryStep = state is LoginCodeState.EmailEntry || state is LoginCodeState.RequestingCode
    val title = stringResource(R.string.log_in_title)
    // For example, RequestingCode still shows sign_up_continue, and the label switches only once
    // the state reaches CodeEntry.
    val continueLabel =
        stringResource(
            if (isEmailEntryStep) R.string.sign_up_continue else R.string.login_with_code_continue,
        )
    // Maps each input state to its submit action. In busy states it does nothing, so repeated taps
    // on the primary button while a request runs send no further actions.
    val onSubmit =
        remember(state, dispatch) {
            {
                when (state) {
                    is LoginCodeState.EmailEntry -> dispatch(LoginCodeAction.RequestCode)
                    is LoginCodeState.CodeEntry -> dispatch(LoginCodeAction.VerifyCode)
                    is LoginCodeState.PasswordEntry -> dispatch(LoginCodeAction.VerifyPassword)
                    is LoginCodeState.RequestingCode,
                    is LoginCodeState.VerifyingCode,
                    is LoginCodeState.VerifyingPassword,
                    -> Unit
                }
            }
        }
    // Uses onAction rather than dispatch, so a back press leaves keyboard and focus alone;
    // LoginCodeRoot's wrapper decides whether it exits or goes to the view model.
    val onBackPress =
        remember(onAction) {
            { onAction(LoginCodeAction.BackPressed) }
        }

    // Content receives dispatch as its submit path, so keyboard Done behaves like the primary
    // button. Footer buttons get plain onAction, so they do not hide the keyboard.
    AuthStepScaffold(
        title = title,
        isLoading = state.isLoading,
        error = error,
        onPrimaryClick = onSubmit,
        onBackPressed = onBackPress,
        backEnabled = state.onBackPressedEnabled,
        primaryLabel = continueLabel,
        modifier = modifier,
        layout = StepLayout.Top,
        footer = { LoginCodeFooter(state = state, onAction = onAction) },
        content = { LoginCodeStepContent(state = state, onAction = onAction, onSubmit = dispatch) },
    )
}

/**
 * Each busy state renders the same step as its input state, with enabled false, hasError false and
 * no-op callbacks, so the email, code or password stays on screen while edits and submits are
 * ignored.
 */
@Composable
private fun LoginCodeStepContent(
    state: LoginCodeState,
    onAction: (LoginCodeAction) -> Unit,
    onSubmit: (LoginCodeAction) -> Unit,
) {
    when (state) {
        is LoginCodeState.EmailEntry -> {
            val onValueChange =
                remember(onAction) { { newEmail: String -> onAction(LoginCodeAction.EmailChanged(newEmail)) } }
            val onSubmitAction = remember(onSubmit) { { onSubmit(LoginCodeAction.RequestCode) } }
            EmailEntryStep(
                email = state.email,
                enabled = true,
                hasError = state.error != null,
                onEmailChanged = onValueChange,
                onSubmit = onSubmitAction,
            )
        }
        is LoginCodeState.RequestingCode -> {
            // Unkeyed remember keeps one no-op lambda for as long as this branch stays in
            // composition.
            val onValueChange = remember { { _: String -> } }
            val onSubmitAction = remember { { } }
            EmailEntryStep(
                email = state.email,
                enabled = false,
                hasError = false,
                onEmailChanged = onValueChange,
                onSubmit = onSubmitAction,
            )
        }
        is LoginCodeState.CodeEntry -> {
            val onCodeChange =
                remember(onAction) { { newCode: String -> onAction(LoginCodeAction.CodeChanged(newCode)) } }
            // Resend goes through onAction, not onSubmit, so the keyboard stays up while the user
            // waits for a new code.
            val onResendAction = remember(onAction) { { onAction(LoginCodeAction.ResendCode) } }
            val onSubmitAction = remember(onSubmit) { { onSubmit(LoginCodeAction.VerifyCode) } }
            // While isResending is true the state is still CodeEntry, so the error stays visible.
            // The input, the resend button and keyboard Done are all disabled until the resend
            // finishes.
            CodeEntryStep(
                email = state.email,
                code = state.code,
                enabled = !state.isResending,
                hasError = state.error != null,
                onCodeChanged = onCodeChange,
                onResendCode = onResendAction,
                onSubmit = onSubmitAction,
            )
        }
        is LoginCodeState.VerifyingCode -> {
            val onCodeChange = remember { { _: String -> } }
            val onResendAction = remember { { } }
            val onSubmitAction = remember { { } }
            CodeEntryStep(
                email = state.email,
                code = state.code,
                enabled = false,
                hasError = false,
                onCodeChanged = onCodeChange,
                onResendCode = onResendAction,
                onSubmit = onSubmitAction,
            )
        }
        is LoginCodeState.PasswordEntry -> {
            val onEmailChange =
                remember(onAction) { { newEmail: String -> onAction(LoginCodeAction.EmailChanged(newEmail)) } }
            val onPasswordChange =
                remember(onAction) { { newPassword: String -> onAction(LoginCodeAction.PasswordChanged(newPassword)) } }
            val onSubmitAction = remember(onSubmit) { { onSubmit(LoginCodeAction.VerifyPassword) } }
            PasswordEntryStep(
                email = state.email,
                password = state.password,
                enabled = true,
                hasError = state.error != null,
                onEmailChanged = onEmailChange,
                onPasswordChanged = onPasswordChange,
                onSubmit = onSubmitAction,
            )
        }
        is LoginCodeState.VerifyingPassword -> {
            val onEmailChange = remember { { _: String -> } }
            val onPasswordChange = remember { { _: String -> } }
            val onSubmitAction = remember { { } }
            PasswordEntryStep(
                email = state.email,
                password = state.password,
                enabled = false,
                hasError = false,
                onEmailChanged = onEmailChange,
                onPasswordChanged = onPasswordChange,
                onSubmit = onSubmitAction,
            )
        }
    }
}

/**
 * Adds one secondary text action below the step: switch to password from the code step, reset
 * password from the password step, and nothing on the two email states. Busy variants keep the
 * same label but disable it.
 */
@Composable
private fun LoginCodeFooter(
    state: LoginCodeState,
    onAction: (LoginCodeAction) -> Unit,
) {
    when (state) {
        is LoginCodeState.CodeEntry -> {
            // Shares the code step's isResending check, so switching to password is blocked during
            // a resend.
            AuthTextButton(
                label = stringResource(R.string.login_with_code_switch_to_password),
                onClick = remember(onAction) { { onAction(LoginCodeAction.SwitchToPassword) } },
                enabled = !state.isResending,
            )
        }
        is LoginCodeState.VerifyingCode -> {
            AuthTextButton(
                label = stringResource(R.string.login_with_code_switch_to_password),
                onClick = remember { { } },
                enabled = false,
            )
        }
        is LoginCodeState.PasswordEntry -> {
            // ForgotPassword goes to the view model here. LoginCodeRoot later receives the
            // matching event and passes its email to onForgotPassword.
            AuthTextButton(
                label = stringResource(R.string.login_with_code_reset_password),
                onClick = remember(onAction) { { onAction(LoginCodeAction.ForgotPassword) } },
            )
        }
        is LoginCodeState.VerifyingPassword -> {
            AuthTextButton(
                label = stringResource(R.string.login_with_code_reset_password),
                onClick = remember { { } },
                enabled = false,
            )
        }
        is LoginCodeState.EmailEntry,
        is LoginCodeState.RequestingCode,
        -> Unit
    }
}

/**
 * The enabled check inside onDone is a second guard alongside the no-op callbacks that busy states
 * pass in. Done submits only when the field is editable.
 */
@Composable
private fun EmailEntryStep(
    email: String,
    enabled: Boolean,
    hasError: Boolean,
    onEmailChanged: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    // ImeAction.Done makes the keyboard's action key submit RequestCode, matching the primary
    // button.
    LabelledField(
        label = stringResource(R.string.auth_enter_email_title),
        value = email,
        onValueChange = onEmailChanged,
        enabled = enabled,
        isError = hasError,
        labelStyle = FieldLabelStyle.Primary,
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done,
            ),
        keyboardActions =
            KeyboardActions(
                onDone = remember(enabled, onSubmit) { { if (enabled) onSubmit() } },
            ),
    )
}

@Composable
private fun CodeEntryStep(
    email: String,
    code: String,
    enabled: Boolean,
    hasError: Boolean,
    onCodeChanged: (String) -> Unit,
    onResendCode: () -> Unit,
    onSubmit: () -> Unit,
) {
    // Centered column: a line naming the email the code was sent to, the code field, then the
    // resend button.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        RJText(
            text = stringResource(R.string.auth_verify_code_sent_to, email),
            color = RJAppTheme.colorScheme.textPrimary,
            textAlign = TextAlign.Center,
            style = RJAppTheme.typography.buttonMedium,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_3))
        // With enabled false, for example during a resend, pressing keyboard Done does nothing,
        // even though onSubmit would forward VerifyCode.
        SixDigitCodeInput(
            code = code,
            enabled = enabled,
            hasError = hasError,
            onCodeChanged = onCodeChanged,
            keyboardActions =
                KeyboardActions(
                    onDone = remember(enabled, onSubmit) { { if (enabled) onSubmit() } },
                ),
        )
        Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_0_25))
        // Uses the same enabled flag as the input, so a second resend cannot be started while one
        // is in flight.
        AuthTextButton(
            label = stringResource(R.string.login_with_code_resend),
            onClick = onResendCode,
            enabled = enabled,
        )
    }
}

@Composable
private fun PasswordEntryStep(
    email: String,
    password: String,
    enabled: Boolean,
    hasError: Boolean,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    // Remembered so one requester survives recomposition and stays attached to the password field
    // that the email field's Next action targets.
    val passwordFocusRequester = remember { FocusRequester() }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The email stays editable here, with ImeAction.Next moving focus to the password field
        // instead of submitting. Only the password field's Done sends VerifyPassword.
        LabelledField(
            label = stringResource(R.string.auth_enter_email_title),
            value = email,
            onValueChange = onEmailChanged,
            enabled = enabled,
            isError = hasError,
            labelStyle = FieldLabelStyle.Primary,
            keyboardOptions =
                KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next,
                ),
            keyboardActions =
                KeyboardActions(
                    onNext = remember { { passwordFocusRequester.requestFocus() } },
                ),
        )
        Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_3))
        // Done submits only when enabled; the submit goes through dispatch, so the keyboard is
        // hidden when the password is sent.
        LabelledPasswordField(
            label = stringResource(R.string.login_with_code_enter_password_title),
            value = password,
            onValueChange = onPasswordChanged,
            enabled = enabled,
            isError = hasError,
            labelStyle = FieldLabelStyle.Primary,
            focusRequester = passwordFocusRequester,
            keyboardActions =
                KeyboardActions(
                    onDone = remember(enabled, onSubmit) { { if (enabled) onSubmit() } },
                ),
        )
    }
}
