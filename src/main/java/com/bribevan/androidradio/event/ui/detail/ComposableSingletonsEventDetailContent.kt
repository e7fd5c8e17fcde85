/*
 * Holds composable lambdas as shared single instances for the event detail content: a copy icon
 * tinted with the theme's secondary text color, and the buy-tickets button label in medium button
 * typography.
 */
package com.bribevan.androidradio.event.ui.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

object ComposableSingletonsEventDetailContent {
    internal val copyIcon: @Composable (() -> Unit) = {
        RJIcon(
            RJDrawable.DrawableRes(R.drawable.ic_copy),
            style = RJIconStyle(RJAppTheme.colorScheme.textSecondary),
        )
    }

    /**
     * The RowScope receiver lets this lambda fill a slot typed as RowScope content, such as a
     * button body.
     */
    internal val buyTicketsButtonContent: @Composable (RowScope.() -> Unit) = {
        RJText(
            text = stringResource(R.string.button_buy_tickets),
            style = RJAppTheme.typography.buttonMedium,
        )
    }
}
