/*
 * Holds fixed composable lambdas for the subscription redeem screen: a text-field decoration and
 * two sample screens. The samples use a placeholder code and no-op callbacks, and show the success
 * result phase and the form phase with a message.
 */
package com.bribevan.androidradio.billing.ui.redeem

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object ComposableSingletonsSubscriptionRedeemScreenKt {
    /**
     * Decoration for a basic text field: the inner field spans the full width and sits vertically
     * centred at the start, with no label or hint added.
     */
    val codeFieldDecoration: @Composable ((@Composable () -> Unit) -> Unit) = { innerTextField ->
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart,
        ) {
            innerTextField()
        }
    }

    val redeemSuccessContent: @Composable () -> Unit = {
        SubscriptionRedeemScreenContent(
            state = SubscriptionRedeemViewState(
                code = "ABCD-EFGH-IJKL",
                phase =
                    SubscriptionRedeemPhase.Result(
                        kind = SubscriptionRedeemResultKind.Success,
                        message = "Your new subscription is now active.",
                    ),
            ),
            onCodeChanged = {},
            onSubmit = {},
            onViewSettingsClicked = {},
            onCloseClicked = {},
        )
    }

    /**
     * Because the callbacks are empty, typing and submitting do nothing here, and the code always
     * stays at the sample value.
     */
    val redeemFormContent: @Composable () -> Unit = {
        SubscriptionRedeemScreenContent(
            state = SubscriptionRedeemViewState(
                code = "ABCD-EFGH-IJKL",
                phase = SubscriptionRedeemPhase.Form(
                    message = "You can extend your existing subscription.",
                ),
            ),
            onCodeChanged = {},
            onSubmit = {},
            onViewSettingsClicked = {},
            onCloseClicked = {},
        )
    }

}
