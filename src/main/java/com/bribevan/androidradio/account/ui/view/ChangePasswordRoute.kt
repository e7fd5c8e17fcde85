/*
 * Shows the form for changing an existing password or setting a first one. The route collects the
 * view model's state and its one-shot events. Each event either becomes a snackbar message or
 * calls the navigation callback, and the state plus action lambdas are handed to a stateless
 * screen. The screen works out from canSubmitPassword whether a save is allowed, and that one flag
 * both enables the Save button and gates the keyboard's Done action. When hasPassword is false the
 * current-password field is hidden and the title changes, and while loading the fields are
 * disabled under a blocking indicator.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.viewmodel.ChangePasswordViewModel
import com.bribevan.androidradio.settings.ui.model.ChangePwPhase
import com.bribevan.androidradio.settings.ui.model.ConfirmNewPwTextChanged
import com.bribevan.androidradio.settings.ui.model.MissingFields
import com.bribevan.androidradio.settings.ui.model.NetworkError
import com.bribevan.androidradio.settings.ui.model.NewPwTextChanged
import com.bribevan.androidradio.settings.ui.model.OldPwTextChanged
import com.bribevan.androidradio.settings.ui.model.PasswordChanged
import com.bribevan.androidradio.settings.ui.model.SaveClicked
import com.bribevan.androidradio.settings.ui.model.ShowMessage
import com.bribevan.androidradio.settings.ui.model.UnexpectedResponse
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.indicator.RJBlockingLoadingIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Stateful entry point that wires the view model, resolved through Koin by default, to
 * ChangePasswordScreen. Callers supply only the two navigation callbacks.
 */
@Composable
fun ChangePasswordRoute(
    onBackPressed: () -> Unit,
    onPasswordChanged: () -> Unit,
    viewModel: ChangePasswordViewModel = koinViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state updates are not collected
    // in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered so the same host survives recomposition; it is shared with the screen, which
    // renders the SnackbarHost.
    val snackbarHostState = remember { SnackbarHostState() }
    // showSnackbar suspends until the message is dismissed or times out, so each message runs in
    // its own coroutine and handling the next event is not blocked.
    val scope = rememberCoroutineScope()
    // Captured here because the event lambda below is not composable and cannot call
    // stringResource, so strings are looked up through resources.getString instead.
    val resources = LocalResources.current

    // Passes the view model's uiEvents stream with a handler that turns each event into a snackbar
    // or a callback.
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event ->
        when (event) {
            // MissingFields asks the user to complete every field.
            MissingFields ->
                scope.launch {
                    snackbarHostState.showChangePasswordSnackbar(
                        resources.getString(R.string.complete_all_fields),
                    )
                }

            NetworkError ->
                scope.launch {
                    snackbarHostState.showChangePasswordSnackbar(
                        resources.getString(R.string.password_change_failure_toast),
                    )
                }

            is ShowMessage ->
                scope.launch {
                    // The message text comes from the event itself rather than from a string
                    // resource, so it is shown exactly as the view model supplied it.
                    snackbarHostState.showChangePasswordSnackbar(event.msg)
                }

            // Fallback text for a response the view model could not map to a specific result.
            UnexpectedResponse ->
                scope.launch {
                    snackbarHostState.showChangePasswordSnackbar(
                        resources.getString(R.string.generic_err_snackbar),
                    )
                }

            // The only branch here that shows no snackbar; the caller decides what happens after
            // success, such as leaving the screen.
            PasswordChanged -> onPasswordChanged()
        }
    })

    // isLoading is derived as phase == Loading, so every other phase leaves the form enabled.
    ChangePasswordScreen(
        oldPassword = state.oldPw,
        newPassword = state.newPw,
        confirmPassword = state.confirmNewPw,
        isLoading = state.phase == ChangePwPhase.Loading,
        hasPassword = state.hasPassword,
        onOldPasswordChange = { viewModel.handleAction(OldPwTextChanged(it)) },
        onNewPasswordChange = { viewModel.handleAction(NewPwTextChanged(it)) },
        onConfirmPasswordChange = { viewModel.handleAction(ConfirmNewPwTextChanged(it)) },
        onSaveClicked = { viewModel.handleAction(SaveClicked) },
        onBackPressed = onBackPressed,
        snackbarHostState = snackbarHostState,
    )
}

// Dismisses any visible snackbar before showing the new message.
private suspend fun SnackbarHostState.showChangePasswordSnackbar(message: String) {
    // Material3's SnackbarHostState shows messages one at a time and queues later calls. Without
    // this dismissal, a new message would wait until a Long snackbar already on screen timed out.
    currentSnackbarData?.dismiss()
    showSnackbar(message = message, duration = SnackbarDuration.Long)
}

/**
 * Stateless form: all text values come in as parameters and every change goes out through the
 * callbacks, so the previews can render it with fixed strings. snackbarHostState comes after the
 * defaulted modifier, so it must be passed by name.
 */
@Composable
internal fun ChangePasswordScreen(
    oldPassword: String,
    newPassword: String,
    confirmPassword: String,
    isLoading: Boolean,
    hasPassword: Boolean,
    onOldPasswordChange: (String) -> Unit,
    onNewPasswordChange: (String) -> Unit,
    onConfirmPasswordChange: (String) -> Unit,
    onSaveClicked: () -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
    snackbarHostState: SnackbarHostState,
) {
    val focusManager = LocalFocusManager.current
    // Recomputed on every recomposition from the current parameters, so typing or a change in
    // loading immediately updates the button and the Done action.
    val canSubmitFromInputs =
        canSubmitPassword(
            oldPassword = oldPassword,
            newPassword = newPassword,
            confirmPassword = confirmPassword,
            hasPassword = hasPassword,
            isLoading = isLoading,
        )
    // Shared by the Save button and the keyboard's Done action. The flag is checked here because a
    // disabled button does not stop the Done key from firing. Clearing focus first hides the
    // keyboard before the save starts.
    val performSave = {
        if (canSubmitFromInputs) {
            focusManager.clearFocus()
            onSaveClicked()
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            RJTopAppBar(
                title = stringResource(
                    if (hasPassword) R.string.change_password else R.string.set_password
                ),
                onUpClicked = onBackPressed,
            )

            // weight(1f) gives this column the space left below the app bar. verticalScroll with
            // imePadding keeps the lower fields and the button reachable when the keyboard is
            // open.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .imePadding()
                    .padding(
                        start = RJAppTheme.dimensions.gridunit_3,
                        top = RJAppTheme.dimensions.gridunit_1,
                        end = RJAppTheme.dimensions.gridunit_3,
                        bottom = RJAppTheme.dimensions.gridunit_3,
                    ),
                verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_75),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Without an existing password there is nothing to verify, so the field is
                // omitted, and canSubmitPassword also ignores oldPassword in that case.
                if (hasPassword) {
                    LabelledPasswordField(
                        label = stringResource(R.string.current_password),
                        value = oldPassword,
                        onValueChange = onOldPasswordChange,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isLoading,
                        labelStyle = FieldLabelStyle.Secondary,
                        keyboardOptions =
                            KeyboardOptions(
                                keyboardType = KeyboardType.Password,
                                imeAction = ImeAction.Next,
                            ),
                        keyboardActions =
                            KeyboardActions(
                                onNext = { focusManager.moveFocus(FocusDirection.Down) },
                            ),
                    )
                }

                // Next moves focus down to the confirmation field.
                LabelledPasswordField(
                    label = stringResource(R.string.new_password),
                    value = newPassword,
                    onValueChange = onNewPasswordChange,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isLoading,
                    labelStyle = FieldLabelStyle.Secondary,
                    keyboardOptions =
                        KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Next,
                        ),
                    keyboardActions =
                        KeyboardActions(
                            onNext = { focusManager.moveFocus(FocusDirection.Down) },
                        ),
                )

                // As the last field it uses Done, which attempts the save through the same guarded
                // performSave as the button.
                LabelledPasswordField(
                    label = stringResource(R.string.confirm_new_password),
                    value = confirmPassword,
                    onValueChange = onConfirmPasswordChange,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isLoading,
                    labelStyle = FieldLabelStyle.Secondary,
                    keyboardOptions =
                        KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done,
                        ),
                    keyboardActions =
                        KeyboardActions(
                            onDone = { performSave() },
                        ),
                )

                // The button's enabled state and performSave's guard both read
                // canSubmitFromInputs, so they cannot disagree.
                AuthPrimaryButton(
                    label = stringResource(R.string.save),
                    onClick = performSave,
                    enabled = canSubmitFromInputs,
                )
            }
        }

        // Placed after the Column inside the Box so it draws above the form. navigationBarsPadding
        // lifts it clear of the system navigation bar.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding(),
        )

        // Declared last in the Box so it draws over everything, including the snackbar.
        if (isLoading) {
            RJBlockingLoadingIndicator()
        }
    }
}

/**
 * Requires that no request is in flight and that the new and confirm fields are non-blank, plus a
 * non-blank old password only when hasPassword is true. isNotBlank treats whitespace-only input as
 * empty. Example: hasPassword=false, old="", new="abc", confirm="abc", isLoading=false gives true;
 * the same values with hasPassword=true give false because old is blank; old="  " is also
 * rejected.
 */
fun canSubmitPassword(
    oldPassword: String,
    newPassword: String,
    confirmPassword: String,
    hasPassword: Boolean,
    isLoading: Boolean,
): Boolean =
    !isLoading &&
        newPassword.isNotBlank() &&
        confirmPassword.isNotBlank() &&
        (!hasPassword || oldPassword.isNotBlank())

/**
 * Filled change-password form with hasPassword true, so all three fields show and Save is enabled.
 */
@Preview(name = "Change Password Screen")
@Composable
private fun ChangePasswordScreenPreview() {
    RJPreviewAppTheme {
        ChangePasswordScreen(
            oldPassword = "OldPassword123!",
            newPassword = "NewPassword123!",
            confirmPassword = "NewPassword123!",
            isLoading = false,
            hasPassword = true,
            onOldPasswordChange = {},
            onNewPasswordChange = {},
            onConfirmPasswordChange = {},
            onSaveClicked = {},
            onBackPressed = {},
            snackbarHostState = remember { SnackbarHostState() },
        )
    }
}

/**
 * Loading variant with the same filled values: the fields are disabled, Save is disabled because
 * canSubmitPassword returns false while loading, and the blocking indicator covers the form.
 */
@Preview(name = "Change Password Loading")
@Composable
private fun ChangePasswordScreenLoadingPreview() {
    RJPreviewAppTheme {
        ChangePasswordScreen(
            oldPassword = "OldPassword123!",
            newPassword = "NewPassword123!",
            confirmPassword = "NewPassword123!",
            isLoading = true,
            hasPassword = true,
            onOldPasswordChange = {},
            onNewPasswordChange = {},
            onConfirmPasswordChange = {},
            onSaveClicked = {},
            onBackPressed = {},
            snackbarHostState = remember { SnackbarHostState() },
        )
    }
}
