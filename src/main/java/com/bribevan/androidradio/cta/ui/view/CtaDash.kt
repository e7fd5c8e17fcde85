/*
 * Renders a call-to-action banner from a CtaDash model as a coloured row with an optional close
 * control on the left, centred description text and an action button below it. CtaDashView
 * resolves the banner colour from the model's hex string, with a fixed fallback, before laying
 * anything out. That colour is also handed to CloseButton. ActionButton resolves its own container
 * colour the same way, from a separate hex field and fallback. Button clicks are forwarded to the
 * caller's onAction only when the model carries an action, and the close control receives
 * onCloseAction. The last function renders four sample banners under the preview theme.
 */
package com.bribevan.androidradio.cta.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.cta.ui.model.CtaDash
import com.bribevan.androidradio.util.parseColorHexToComposeOrDefault
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.buttonColors
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Public, unlike the private colours below, so code outside this file can reuse the same default
 * banner colour value.
 */
const val DefaultBackgroundColorInt = 0xFF289C53

/**
 * Fallback for the banner background when the model's backgroundColor hex is handed to the parser.
 */
private val DefaultBackgroundColor = Color(DefaultBackgroundColorInt)

/**
 * Fallback for the action button's container when buttonBackgroundColor is handed to the parser,
 * as it is in every preview sample, where that field is null.
 */
private val DefaultButtonBackgroundColor = Color(0xFF37BC68)

@Composable
fun CtaDashView(
    ctaDash: CtaDash,
    onAction: (MediaBrowseViewModel.Action) -> Unit,
    onCloseAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The resolved colour paints the row and is also passed to CloseButton, so both use the same
    // value.
    val backgroundColor = parseColorHexToComposeOrDefault(
        ctaDash.backgroundColor,
        DefaultBackgroundColor
    )
    // Horizontal padding of gridunit_2 and vertical padding of gridunit_1 are applied in two
    // separate padding calls. Children are top-aligned, so the close control sits at the top edge
    // however tall the text makes the banner.
    Row(
        modifier = modifier
            .background(color = backgroundColor)
            .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
            .padding(vertical = RJAppTheme.dimensions.gridunit_1),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The close column is gridunit_4 wide, and its circular white background is gridunit_3
        // across with gridunit_0_5 inner padding.
        if (!ctaDash.hideClose) {
            Box(
                modifier = Modifier
                    .width(RJAppTheme.dimensions.gridunit_4),
                contentAlignment = Alignment.Center
            ) {
                CloseButton(
                    onCloseAction,
                    backgroundColor,
                    Modifier
                        .background(color = Color.White, shape = CircleShape)
                        .size(RJAppTheme.dimensions.gridunit_3)
                        .padding(RJAppTheme.dimensions.gridunit_0_5)
                )
            }
        }
        // weight(1f) gives the column all the width left after the close box and the trailing
        // spacer, and it centres the text and button horizontally within it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(weight = 1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Description(ctaDash.text)
            Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_1))
            ActionButton(
                ctaDash.buttonBackgroundColor,
                ctaDash.actionButtonText
            ) {
                // When the model's action is null, the button still renders and is clickable, but
                // a click does nothing.
                ctaDash.action?.let { action ->
                    onAction(action)
                }
            }
        }
        // Mirrors the gridunit_4 close box on the right so the weighted column sits centred in the
        // row. It is skipped together with the close box when hideClose is true.
        if (!ctaDash.hideClose) {
            Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_4))
        }
    }
}

@Composable
private fun Description(
    text: String,
    modifier: Modifier = Modifier
) {
    // Starts from the theme's h5 style and only overrides the size to 14sp, keeping the rest of
    // that style.
    val style = RJAppTheme.typography.h5.copy(fontSize = 14.sp)
    RJText(
        text = text,
        style = style,
        modifier = modifier,
        textAlign = TextAlign.Center
    )
}

@Composable
private fun ActionButton(
    backgroundColorHex: String?,
    text: String,
    modifier: Modifier = Modifier,
    action: () -> Unit,
) {
    // Same parse-or-default pattern as the banner colour, but driven by the button's own hex
    // field.
    val containerColor = parseColorHexToComposeOrDefault(
        backgroundColorHex,
        DefaultButtonBackgroundColor
    )
    RJButton(
        onClick = action,
        modifier = modifier,
        colors = buttonColors(
            containerColor = containerColor
        )
    ) {
        // The label is always coloured onPrimary from the theme, whatever container colour the
        // model supplies.
        RJText(
            text, style = RJAppTheme.typography.button
                .copy(color = RJAppTheme.colorScheme.onPrimary)
        )
    }
}

@Composable
fun CtaDashContentPreview() = RJPreviewAppTheme {
    // The samples vary label length, background hex and action (paywall navigation versus going
    // home), and they all keep the close control visible and the default button colour.
    Column {
        CtaDashView(
            ctaDash = CtaDash(
                text = "Get unlimited access to 20M + high quality songs",
                backgroundColor = "#7D64D3",
                buttonBackgroundColor = null,
                hideClose = false,
                actionButtonText = "Get RJ Plus",
                action = MediaBrowseViewModel.Action.NavigateToPaywallScreen(PaywallSource.HomeScreenUpSell)
            ),
            onAction = {
                //do nothing
            },
            onCloseAction = {
                //do nothing
            }
        )
        CtaDashView(
            ctaDash = CtaDash(
                text = "Get unlimited access to 20M + high quality songs and more",
                backgroundColor = "#7D64D3",
                buttonBackgroundColor = null,
                hideClose = false,
                actionButtonText = "Upgrade",
                action = MediaBrowseViewModel.Action.NavigateToPaywallScreen(PaywallSource.HomeScreenUpSell)
            ),
            onAction = {
                //do nothing
            },
            onCloseAction = {
                //do nothing
            }
        )
        CtaDashView(
            ctaDash = CtaDash(
                text = "Get unlimited access to 20M + high quality songs and more",
                backgroundColor = "#344052",
                buttonBackgroundColor = null,
                hideClose = false,
                actionButtonText = "Skip Subscription",
                action = MediaBrowseViewModel.Action.NavigateToHome
            ),
            onAction = {
                //do nothing
            },
            onCloseAction = {
                //do nothing
            }
        )
        CtaDashView(
            ctaDash = CtaDash(
                text = "Get unlimited access to 20M + high quality songs and more",
                backgroundColor = "#344052",
                buttonBackgroundColor = null,
                hideClose = false,
                actionButtonText = "Go",
                action = MediaBrowseViewModel.Action.NavigateToPaywallScreen(PaywallSource.HomeScreenUpSell)
            ),
            onAction = {
                //do nothing
            },
            onCloseAction = {
                //do nothing
            }
        )
    }

}
