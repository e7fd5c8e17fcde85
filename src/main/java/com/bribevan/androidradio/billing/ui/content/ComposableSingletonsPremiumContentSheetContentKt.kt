/*
 * Holds fixed composable lambdas that render the premium content sheet with sample text and draw
 * the text for its premium button.
 */
package com.bribevan.androidradio.billing.ui.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

// Shared composable lambdas for the premium content sheet: two sample sheets and the "get premium" button label.
internal val premiumSheetWithoutSubtitle: @Composable () -> Unit = {
    PremiumContentSheetContent(
        title = "Episode 42",
        subtitle = null,
        null,
        onGetPremium = {},
    )
}

/**
 * Passes a subtitle where the lambda above passes none; the unnamed third argument stays null and
 * onGetPremium does nothing.
 */
internal val premiumSheetWithSubtitle: @Composable () -> Unit = {
    PremiumContentSheetContent(
        title = "Episode 42",
        subtitle = "Example Show",
        null,
        onGetPremium = {},
    )
}

/**
 * The RowScope receiver means this can only run inside a row scope, such as a Row-based content
 * slot.
 */
internal val premiumButtonContent: @Composable RowScope.() -> Unit = {
    RJText(text = stringResource(R.string.button_get_premium), style = RJAppTheme.typography.button)
}
