/*
 * Defines reusable composable lambdas for two auth pages, held in top-level values so the same
 * lambda instances are passed around. Each page lambda calls AuthPageLayout with a localized
 * title, a full-width RJButton as the primary action and an AuthTextButton as the secondary one.
 * The landing page pairs a sign-up button with a login link. The login page pairs a
 * continue-with-email button with a sign-up link. Button labels are separate RowScope lambdas that
 * are given to RJButton as its content.
 */
package com.bribevan.androidradio.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * The title is an empty string, so the bar shows no title text.
 */
internal val authTopAppBarContent: @Composable () -> Unit = { RJTopAppBar(title = "") }

internal val signUpFreeButtonContent: @Composable RowScope.() -> Unit = {
    RJText(
        text = stringResource(R.string.sign_up_free),
        style = RJAppTheme.typography.titleEmphasizedLarge,
    )
}

/**
 * Its extra-large minimum height sets it apart from the login page's button, which uses
 * buttonHeightLarge.
 */
internal val signUpFreeButton: @Composable () -> Unit = {
    RJButton(
        onClick = {},
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = RJAppTheme.dimensions.buttonHeightExtraLarge),
        content = signUpFreeButtonContent,
    )
}

internal val loginTextButton: @Composable () -> Unit = {
    AuthTextButton(
        label = stringResource(R.string.login),
        onClick = {},
    )
}

internal val landingPageLayoutContent: @Composable () -> Unit = {
    AuthPageLayout(
        title = stringResource(R.string.landing_page_title),
        primaryCta = signUpFreeButton,
        secondaryCta = loginTextButton,
    )
}

/**
 * Uses the button typography, unlike the landing label's titleEmphasizedLarge style.
 */
internal val continueWithEmailButtonContent: @Composable RowScope.() -> Unit = {
    RJText(
        text = stringResource(R.string.auth_picker_continue_with_email),
        style = RJAppTheme.typography.button,
    )
}

internal val continueWithEmailButton: @Composable () -> Unit = {
    RJButton(
        onClick = {},
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = RJAppTheme.dimensions.buttonHeightLarge),
        content = continueWithEmailButtonContent,
    )
}

internal val signUpTextButton: @Composable () -> Unit = {
    AuthTextButton(
        label = stringResource(R.string.sign_up),
        onClick = {},
    )
}

/**
 * Here sign-up moves to the secondary link, and continuing with email becomes the primary action.
 */
internal val loginPageLayoutContent: @Composable () -> Unit = {
    AuthPageLayout(
        title = stringResource(R.string.auth_picker_login_headline),
        primaryCta = continueWithEmailButton,
        secondaryCta = signUpTextButton,
    )
}
