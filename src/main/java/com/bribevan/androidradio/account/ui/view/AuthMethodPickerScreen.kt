/*
 * Renders the screen where the user picks how to log in or sign up: email, Apple or Google. The
 * AuthMode decides the headline and the footer link through its picker copy. All state comes in as
 * parameters, and the screen only forwards taps to the given callbacks; the footer asks for
 * mode.opposite. An error is shown in a snackbar and loading is shown as a blocking overlay. Apple
 * and Google share ProviderButton and differ only in icon, label and tint, and the previews render
 * the login, sign-up and loading states.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.navigation.AuthMode
import com.bribevan.androidradio.account.ui.navigation.pickerCopy
import com.bribevan.androidradio.account.ui.viewmodel.AuthError
import com.bribevan.androidradio.ui.composables.AuthPageLayout
import com.bribevan.androidradio.ui.composables.AuthTextButton
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.buttonColors
import com.bribevan.core.designsystem.indicator.RJBlockingLoadingIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
internal fun AuthMethodPickerScreen(
    mode: AuthMode,
    onContinueWithEmail: () -> Unit,
    onContinueWithApple: () -> Unit,
    onContinueWithGoogle: () -> Unit,
    isLoading: Boolean,
    error: AuthError?,
    onSwitchMode: (AuthMode) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Supplies the resource ids for the headline, footer prompt and footer action of the current
    // mode.
    val copy = mode.pickerCopy()

    // The outer Box lets the snackbar host and the loading indicator draw over the page layout.
    // The caller's modifier goes to AuthPageLayout, not to this Box.
    Box(modifier = Modifier.fillMaxSize()) {
        // The top bar is given an empty title, so it shows only the up button that calls
        // onBackPressed.
        AuthPageLayout(
            title = stringResource(copy.headline),
            modifier = modifier,
            showLogo = false,
            topBar = {
                RJTopAppBar(
                    title = "",
                    onUpClicked = onBackPressed,
                )
            },
            secondaryCta = {
                ModeSwitchFooter(
                    promptRes = copy.footerPrompt,
                    actionRes = copy.footerAction,
                    onClick = { onSwitchMode(mode.opposite) },
                )
            },
            primaryCta = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_75),
                ) {
                    // Each of the three buttons is disabled while isLoading is true, so no new
                    // method can be tapped until the current attempt finishes.
                    AuthPrimaryButton(
                        label = stringResource(R.string.auth_picker_continue_with_email),
                        onClick = onContinueWithEmail,
                        enabled = !isLoading,
                    )

                    AppleButton(
                        onClick = onContinueWithApple,
                        enabled = !isLoading,
                    )

                    GoogleButton(
                        onClick = onContinueWithGoogle,
                        enabled = !isLoading,
                    )
                }
            },
        )

        // The state is remembered so the snackbar that is showing survives recomposition.
        val snackbarHostState = remember { SnackbarHostState() }
        val genericMessage = stringResource(R.string.generic_err_snackbar)
        // A Local error formats its string resource with its own format args. A Remote error uses
        // its message, or the generic text when that message is null. No error gives no message.
        val message = when (error) {
            is AuthError.Local -> stringResource(error.resId, *error.formatArgs.toTypedArray())
            is AuthError.Remote -> error.message ?: genericMessage
            null -> null
        }
        // The effect is keyed on error, so it restarts only when the error value changes,
        // cancelling any showSnackbar that is still suspended. It reads the message computed in
        // the same composition.
        LaunchedEffect(error) {
            // Dismissing first lets a new error replace the old one, and lets a null error clear
            // the snackbar.
            snackbarHostState.currentSnackbarData?.dismiss()
            if (message != null) {
                // With an Indefinite duration, the snackbar stays until the user dismisses it or
                // the error changes.
                snackbarHostState.showSnackbar(
                    message = message,
                    duration = SnackbarDuration.Indefinite,
                    withDismissAction = true,
                )
            }
        }
        // Aligned to the bottom and padded above the navigation bar so the snackbar is not hidden
        // behind it.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding(),
        )

        // Drawn last in the Box, so the indicator sits on top of the layout and the snackbar.
        if (isLoading) {
            RJBlockingLoadingIndicator()
        }
    }
}

@Preview
@Composable
private fun AuthMethodPickerScreenLoginPreview() {
    RJPreviewAppTheme {
        AuthMethodPickerScreen(
            mode = AuthMode.Login,
            onContinueWithEmail = {},
            onContinueWithApple = {},
            onContinueWithGoogle = {},
            isLoading = false,
            error = null,
            onSwitchMode = {},
            onBackPressed = {},
        )
    }
}

@Preview
@Composable
private fun AuthMethodPickerScreenSignUpPreview() {
    RJPreviewAppTheme {
        AuthMethodPickerScreen(
            mode = AuthMode.SignUp,
            onContinueWithEmail = {},
            onContinueWithApple = {},
            onContinueWithGoogle = {},
            isLoading = false,
            error = null,
            onSwitchMode = {},
            onBackPressed = {},
        )
    }
}

@Preview
@Composable
private fun AuthMethodPickerScreenLoadingPreview() {
    RJPreviewAppTheme {
        AuthMethodPickerScreen(
            mode = AuthMode.Login,
            onContinueWithEmail = {},
            onContinueWithApple = {},
            onContinueWithGoogle = {},
            isLoading = true,
            error = null,
            onSwitchMode = {},
            onBackPressed = {},
        )
    }
}

/**
 * A null iconTint makes ProviderButton tint the logo with LocalContentColor. The logo then follows
 * the button's content colour, including the dimmed colour when the button is disabled.
 */
@Composable
private fun AppleButton(
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    ProviderButton(
        iconRes = R.drawable.ic_apple_logo,
        labelRes = R.string.auth_picker_continue_with_apple,
        iconTint = null,
        onClick = onClick,
        enabled = enabled,
        modifier = modifier,
    )
}

/**
 * Color.Unspecified tells Icon to apply no tint, so the Google logo keeps the drawable's own
 * colours even when the button is disabled.
 */
@Composable
private fun GoogleButton(
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    ProviderButton(
        iconRes = R.drawable.ic_google_g,
        labelRes = R.string.auth_picker_continue_with_google,
        iconTint = Color.Unspecified,
        onClick = onClick,
        enabled = enabled,
        modifier = modifier,
    )
}

/**
 * An outlined, full-width button with an icon at the start and a centred label. The container is
 * the background colour whether the button is enabled or disabled. Only the content dims, to 38%
 * alpha, when disabled, and the border is textPrimary at 50% alpha.
 */
@Composable
private fun ProviderButton(
    iconRes: Int,
    labelRes: Int,
    iconTint: Color?,
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // heightIn sets buttonHeightLarge as the minimum height. Zero content padding lets the inner
    // Box span the whole button.
    RJButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(RJAppTheme.dimensions.buttonHeightLarge),
        enabled = enabled,
        colors = buttonColors(
            containerColor = RJAppTheme.colorScheme.background,
            contentColor = RJAppTheme.colorScheme.textPrimary,
            disabledContainerColor = RJAppTheme.colorScheme.background,
            disabledContentColor = RJAppTheme.colorScheme.textPrimary.copy(alpha = 0.38f),
        ),
        border = BorderStroke(
            width = 1.dp,
            color = RJAppTheme.colorScheme.textPrimary.copy(alpha = 0.5f),
        ),
        contentPadding = PaddingValues(0.dp),
    ) {
        // With a Box, the icon is pinned to the start edge while the label is centred across the
        // full width, independent of the icon's size.
        Box(modifier = Modifier.fillMaxSize()) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = RJAppTheme.dimensions.gridunit_2_5)
                    .size(RJAppTheme.dimensions.gridunit_2_5),
                tint = iconTint ?: LocalContentColor.current,
            )
            RJText(
                text = stringResource(labelRes),
                modifier = Modifier.align(Alignment.Center),
                style = RJAppTheme.typography.button,
            )
        }
    }
}

/**
 * A centred row with a prompt text followed by a tappable action text, used to switch between
 * login and sign-up.
 */
@Composable
private fun ModeSwitchFooter(
    promptRes: Int,
    actionRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RJText(
            text = stringResource(promptRes),
            style = RJAppTheme.typography.bodyMedium.copy(
                color = RJAppTheme.colorScheme.textPrimary,
            ),
        )
        // Zero content padding keeps the action text right next to the prompt, with no button
        // inset between them.
        AuthTextButton(
            label = stringResource(actionRes),
            onClick = onClick,
            contentPadding = PaddingValues(0.dp),
        )
    }
}
