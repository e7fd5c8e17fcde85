package com.bribevan.androidradio.splash

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.composables.AuthPageLayout
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.RJTextButton
import com.bribevan.core.designsystem.theme.RJAppTheme

private const val TAG = "LauncherActivity"

/**
 * The landing page content: offers entry points for logging in or signing up.
 */
@Composable
internal fun LandingPage(
    onLogInClicked: () -> Unit,
    onSignUpClicked: () -> Unit,
) = AuthPageLayout(
    stringResource(R.string.landing_page_title),
    { SignUpButton(onSignUpClicked) },
    { LoginButton(onLogInClicked) },
)

/**
 * Primary action. heightIn sets only a minimum, so the button can grow with larger text instead of
 * clipping.
 */
@Composable
private fun SignUpButton(onClick: () -> Unit) = RJButton(
    onClick = onClick,
    modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = RJAppTheme.dimensions.buttonHeightExtraLarge),
) { Text(text = "Sign Up") }

/**
 * Secondary action, given the same width and minimum height as the sign-up button so both line up.
 */
@Composable
private fun LoginButton(onClick: () -> Unit) = RJTextButton(
    text = stringResource(R.string.login),
    onClick = onClick,
    modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = RJAppTheme.dimensions.buttonHeightExtraLarge),
    textStyle = RJAppTheme.typography.titleEmphasizedLarge,
)
