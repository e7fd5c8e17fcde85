/*
 * Shows one subscription option as a card whose accent color comes from the option's hex string.
 * That accent tints the title and fills the full-width call-to-action button, so both always
 * match. The subtitle always appears; the footnote and highlight rows appear only when they hold
 * text. A tap on the button calls the caller's onClick; the card keeps no state of its own. The
 * preview fills every optional field so each row is drawn.
 */
package com.bribevan.androidradio.billing.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

import com.bribevan.androidradio.billing.ui.model.SubscriptionOption
import com.bribevan.androidradio.util.parseColorHexToComposeOrDefault
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.buttonColors
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * The caller's modifier goes only to the outer Card, so outer size and spacing are the caller's
 * job; inner padding is fixed by the Column.
 */
@Composable
fun SubscriptionCard(
    option: SubscriptionOption,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Falls back to the theme's primary color when the hex can't be parsed
    val accent = parseColorHexToComposeOrDefault(option.accentColorHex, RJAppTheme.colorScheme.primary)
    Card(
        modifier = modifier,
        colors = subscriptionCardColors
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(RJAppTheme.dimensions.gridunit_3),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The accent is merged into the title style with copy, so the rest of titleLarge stays
            // the same.
            RJText(
                text = option.title,
                style = RJAppTheme.typography.titleLarge.copy(color = accent)
            )
            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_1_5))
            RJText(
                text = option.subtitle,
                style = RJAppTheme.typography.bodyLarge,
                color = RJAppTheme.colorScheme.textPrimary
            )
            // A null or empty footnote draws nothing, but a blank string such as " " still draws a
            // row.
            option.footnote?.takeIf { it.isNotEmpty() }?.let { footnote ->
                RJText(
                    text = footnote,
                    style = RJAppTheme.typography.bodyMedium
                )
            }
            // The top padding keeps the highlight apart from the footnote above it. It follows the
            // same null and empty rule as the footnote.
            option.highlight?.takeIf { it.isNotEmpty() }?.let { highlight ->
                RJText(
                    text = highlight,
                    style = RJAppTheme.typography.bodyMedium.copy(
                        color = RJAppTheme.colorScheme.textPrimary
                    ),
                    modifier = Modifier
                        .padding(top = RJAppTheme.dimensions.gridunit_1)
                )
            }
            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_2))
            // The heightIn minimum lets the button grow for long ctaText. Only the container color
            // is swapped for the accent, and the other button colors keep the buttonColors()
            // defaults.
            RJButton(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = RJAppTheme.dimensions.buttonHeightLarge),
                colors = buttonColors().copy(containerColor = accent)
            ) {
                RJText(
                    text = option.ctaText,
                    style = RJAppTheme.typography.button
                )
            }
        }
    }
}

/**
 * PreviewLightDark renders this twice, once in each theme, which shows the accent against both
 * backgrounds.
 */
@PreviewLightDark
@Composable
private fun SubscriptionCardPreview() {
    RJPreviewAppTheme {
        // The padding here stands in for the spacing a real parent would give, since the card adds
        // none outside itself.
        SubscriptionCard(
            option = SubscriptionOption(
                providerProductId = "app.example.lifetime",
                title = "Plus Lifetime",
                subtitle = "Pay once, own forever",
                footnote = "More about Plus",
                highlight = "Best value",
                ctaText = "Go Premium",
                accentColorHex = "#C88BFF",
            ),
            onClick = { },
            modifier = Modifier
                .fillMaxWidth()
                .padding(RJAppTheme.dimensions.gridunit_3),
        )
    }
}
