package com.bribevan.androidradio.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R

/** The onboarding's premium offer: Get Premium opens the paywall, Not now moves on. */
@Composable
internal fun SubscribePremiumScreen(
    modifier: Modifier,
    onGetPremium: () -> Unit,
    onSkip: () -> Unit,
) {
    // Like the permission pages, back does not leave the onboarding.
    BackHandler { }

    OnboardingScreen(
        modifier = modifier,
        title = stringResource(R.string.onboarding_premium_title),
        subtitle = stringResource(R.string.paywall_go_premium_subtitle),
        optionalHelperText = null,
        positiveButton = OnboardingButtonState(stringResource(R.string.get_premium_button_text), onGetPremium),
        negativeButton = OnboardingButtonState(stringResource(R.string.not_now), onSkip),
        image = ComposableSingletonsSubscribePremiumScreenKt.premiumImage,
    )
}
