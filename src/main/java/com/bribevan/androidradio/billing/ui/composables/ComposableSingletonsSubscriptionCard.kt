/*
 * Holds one fixed composable lambda that renders a single monthly SubscriptionCard on the theme
 * background. It is made once through composableLambdaInstance with a fixed key and tracked set to
 * false, then cast to a plain composable function type.
 */
package com.bribevan.androidradio.billing.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.billing.ui.model.SubscriptionOption
import com.bribevan.core.designsystem.theme.RJAppTheme

internal object ComposableSingletonsSubscriptionCard {

    /**
     * The option uses positional strings and an uppercase hex colour. onClick does nothing, so the
     * card only renders.
     */
    internal val monthlySubscriptionCard: @Composable () -> Unit = composableLambdaInstance(
        key = 16635846,
        tracked = false,
        block = @Composable {
        // The Box adds vertical padding from the theme grid unit. The card fills the width and
        // adds horizontal padding of the same unit.
        Box(
            modifier = Modifier
                .background(color = RJAppTheme.colorScheme.background)
                .padding(
                    vertical = RJAppTheme.dimensions.gridunit_2
                ),
            contentAlignment = Alignment.TopStart,
            content = {
        SubscriptionCard(
            option = SubscriptionOption(
                "",
                "Monthly",
                "Two months for 0,99$",
                "7,99$ per month after",
                "Special limited-time offer for the summer. For new users only.",
                "Try Special Offer",
                "#BA278F",
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = RJAppTheme.dimensions.gridunit_2
                ),
            onClick = {}
        )
            }
        )},
    ) as @Composable () -> Unit
}
