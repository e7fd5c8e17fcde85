/*
 * Holds a composable lambda that renders ManageSubscriptionScreen with a fixed, already-loaded
 * subscription state and empty callbacks, so the screen can be drawn without a view model or
 * fetched data.
 */
package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.ui.model.UIState
import com.bribevan.domain.model.ManageSubscriptionDetails

/**
 * Wrapping the details in UIState.Success means only the loaded branch of the screen is exercised;
 * the CTA and back handlers are empty, so taps do nothing.
 */
@Suppress("ktlint:standard:function-naming")
internal val manageSubscriptionScreenLambda: @Composable () -> Unit =
    {
        val state: UIState<ManageSubscriptionDetails> =
            UIState.Success(
                ManageSubscriptionDetails(
                    subscriptionDetails = "You currently have a Monthly subscription through the Play Store.",
                    image = "https://assets.sample-media.example/static/specials/premium/manage/01.png",
                    manageCtaText = "Manage Subscription",
                    link = "https://play.google.com/store/account/subscriptions",
                    footerText = "Thank you for supporting Sample Stream!",
                ),
            )
        ManageSubscriptionScreen(
            uiState = state,
            ctaOnClick = {},
            onBackPressed = {},
        )
    }
