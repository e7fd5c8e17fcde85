/*
 * Maps one LinkAccountUiState onto the shared auth scaffold, with state.codeSent choosing every
 * branch: the primary button label and action, the heading text, and whether the code input,
 * inline error and resend button or a disabled email field are shown. Every user intent except
 * back leaves through onAction as a LinkAccountAction, and the screen only reads state. isLoading
 * goes to the scaffold and also disables the code input, resend button and keyboard Done action
 * here.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.viewmodel.AuthError
import com.bribevan.androidradio.account.ui.viewmodel.LinkAccountAction
import com.bribevan.androidradio.account.ui.viewmodel.LinkAccountUiState
import com.bribevan.androidradio.ui.composables.AuthTextButton
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * The link-account screen. Two steps reusing the shared
 * [AuthStepScaffold]: email confirmation, then 6-digit code entry with resend.
 *
 * The screen is a pure function of [state] plus callbacks: it owns no
 * ViewModel and runs no coroutines.
 *
 * @param state The link-account UI state.
 * @param onAction Single sink for user intents.
 * @param onBackPressed Invoked from the top-bar back affordance.
 * @param modifier Optional [Modifier] applied to the scaffold root.
 */
@Composable
fun LinkAccountScreen(
    state: LinkAccountUiState,
    onAction: (LinkAccountAction) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val title = stringResource(R.string.link_account_title)
    // The label and onPrimary both branch on state.codeSent, so they must change together or the
    // button would show one step's text and send the other step's action.
    val primaryLabel =
        stringResource(
            if (state.codeSent) R.string.link_account_verify else R.string.link_account_send_code,
        )
    // Keyed on state so the lambda is rebuilt when codeSent flips: with codeSent false it sends
    // SendCode, and once state arrives with codeSent true a new lambda sends Verify instead of a
    // stale SendCode.
    val onPrimary =
        remember(onAction, state) {
            {
                onAction(
                    if (state.codeSent) LinkAccountAction.Verify else LinkAccountAction.SendCode,
                )
            }
        }
    // state.error is shown by the scaffold, while state.codeError is rendered inline under the
    // code field further down.
    AuthStepScaffold(
        title = title,
        primaryLabel = primaryLabel,
        onPrimaryClick = onPrimary,
        onBackPressed = onBackPressed,
        isLoading = state.isLoading,
        error = state.error,
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The heading and the field block below test codeSent separately.
            if (state.codeSent) {
                RJText(
                    text = stringResource(R.string.auth_verify_code_sent_to, state.email),
                    modifier = Modifier.fillMaxWidth(),
                    color = RJAppTheme.colorScheme.textPrimary,
                    textAlign = TextAlign.Center,
                    style = RJAppTheme.typography.titleLarge,
                )
            } else {
                RJText(
                    text = stringResource(R.string.link_account_explanation, state.email),
                    modifier = Modifier.fillMaxWidth(),
                    color = RJAppTheme.colorScheme.textSecondary,
                    textAlign = TextAlign.Center,
                    style = RJAppTheme.typography.bodySmall,
                )
            }

            if (state.codeSent) {
                // hasError looks only at codeError, not at the scaffold-level error. The Done
                // handler checks isLoading again when it runs, because the keyboard action is not
                // disabled by enabled alone.
                SixDigitCodeInput(
                    code = state.code,
                    enabled = !state.isLoading,
                    hasError = state.codeError != null,
                    onCodeChanged = remember<(String) -> Unit>(onAction) { { onAction(LinkAccountAction.CodeChanged(it)) } },
                    keyboardActions =
                        KeyboardActions(
                            onDone =
                                remember<KeyboardActionScope.() -> Unit>(state, onAction) {
                                    { if (!state.isLoading) onAction(LinkAccountAction.Verify) }
                                },
                        ),
                )
                // A Local error resolves its string resource with formatArgs spread into the
                // vararg, and a Remote error shows its message, falling back to the generic error
                // string when that message is null.
                state.codeError?.let { error ->
                    val errorText =
                        when (error) {
                            is AuthError.Local ->
                                stringResource(error.resId, *error.formatArgs.toTypedArray())

                            is AuthError.Remote ->
                                error.message
                                    ?: stringResource(R.string.generic_err_snackbar)
                        }
                    RJText(
                        text = errorText,
                        modifier = Modifier.fillMaxWidth(),
                        color = RJAppTheme.colorScheme.error,
                        textAlign = TextAlign.Center,
                        style = RJAppTheme.typography.bodySmall,
                    )
                }
                // Keyed only on onAction, because ResendCode does not depend on state; it is
                // disabled while isLoading is true.
                AuthTextButton(
                    label = stringResource(R.string.login_with_code_resend),
                    onClick =
                        remember(onAction) {
                            { onAction(LinkAccountAction.ResendCode) }
                        },
                    enabled = !state.isLoading,
                )
            } else {
                // Shows the email as a disabled field; the remembered empty click keeps the same
                // lambda across recompositions.
                LabelledReadOnlyField(
                    label = stringResource(R.string.email),
                    value = state.email,
                    onClick = remember { {} },
                    enabled = false,
                    labelStyle = FieldLabelStyle.Compact,
                )
            }
        }
    }
}
