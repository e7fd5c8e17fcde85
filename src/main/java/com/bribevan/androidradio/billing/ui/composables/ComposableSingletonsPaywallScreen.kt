/*
 * Holds fixed composable lambdas that render PaywallScreen with sample data: one with two
 * subscription options, and two with a destination link instead of options. Each lambda is made
 * once through composableLambdaInstance with a fixed key and tracked set to false. The result is
 * then cast to a plain composable function type so callers can invoke it directly.
 */
package com.bribevan.androidradio.billing.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.model.SubscriptionOption
import com.bribevan.domain.model.SubscriptionDestination
import kotlinx.collections.immutable.persistentListOf

internal object ComposableSingletonsPaywallScreen {

    /**
     * Shows two options given as positional strings with hex colours. The yearly option passes
     * null in the fifth position, which exercises that nullable parameter.
     */
    internal val paywallWithOptions: @Composable () -> Unit = composableLambdaInstance(
        key = -319283952,
        tracked = false,
        block = @Composable {
            // options is given as a persistent immutable list, which Compose can treat as stable.
            PaywallScreen(
                headerImage = "",
                onBackPressed = {},
                source = PaywallSource.DownloadSong,
                options = persistentListOf(
                    SubscriptionOption(
                        "",
                        "Monthly",
                        "Two months for 0,99$",
                        "7,99$ per month after",
                        "Special limited-time offer for the summer. For new users only.",
                        "Try Special Offer",
                        "#ba2754",
                    ),
                    SubscriptionOption(
                        "",
                        "Yearly",
                        "$74.99 per year",
                        "Cancel anytime",
                        null,
                        "Get yearly plan",
                        "#ba278f",
                    ),
                ),
            )
        },
    ) as @Composable () -> Unit

    /**
     * Sample with a destination whose button text is Farsi.
     */
    internal val paywallWithFarsiGiftCardLink: @Composable () -> Unit = composableLambdaInstance(
        key = -358637764,
        tracked = false,
        block = @Composable {
            // Passes isButtonFarsi = true together with the button text so the screen can style
            // that text accordingly.
            PaywallScreen(
                headerImage = "",
                onBackPressed = {},
                source = PaywallSource.DownloadSong,
                subscriptionDestination = SubscriptionDestination(
                    link = "https://giftino.me/gift-card/3",
                    buttonText = "گیفت کارت رادیو جوان",
                    isButtonFarsi = true,
                ),
            )
        },
    ) as @Composable () -> Unit

    /**
     * Same destination, but with null button text and isButtonFarsi left unset.
     */
    internal val paywallWithGiftCardLink: @Composable () -> Unit = composableLambdaInstance(
        key = 119531919,
        tracked = false,
        block = @Composable {
            // Leaves isButtonFarsi at its default, so only the null button text differs from the
            // Farsi sample.
            PaywallScreen(
                headerImage = "",
                onBackPressed = {},
                source = PaywallSource.DownloadSong,
                subscriptionDestination = SubscriptionDestination(
                    link = "https://giftino.me/gift-card/3",
                    buttonText = null,
                ),
            )
        },
    ) as @Composable () -> Unit
}
