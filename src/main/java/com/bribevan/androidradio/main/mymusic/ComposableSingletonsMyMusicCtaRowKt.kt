/*
 * Supplies four MyMusicCtaRow samples, each changing one input from the first: the premium badge
 * icon, no icon, a fixed colour instead of the theme primary, and right-to-left Farsi text. Every
 * onClick does nothing.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.LayoutDirection
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.applyFarsiFontIf
import com.bribevan.core.designsystem.theme.RJAppTheme

internal object ComposableSingletonsMyMusicCtaRowKt {
    val ctaRowWithIcon: @Composable () -> Unit =
        {
            MyMusicCtaRow(text = "Upgrade to Premium", icon = R.drawable.ic_premium_badge, containerColor = RJAppTheme.colorScheme.primary, onClick = {})
        }

    /**
     * Same text and colour as the sample above, with icon set to null so the row is shown without
     * its leading image.
     */
    val ctaRowWithoutIcon: @Composable () -> Unit =
        {
            MyMusicCtaRow(text = "Upgrade to Premium", icon = null, containerColor = RJAppTheme.colorScheme.primary, onClick = {})
        }

    /**
     * The containerColor is a literal Color instead of a theme colour, so this sample keeps the
     * same background under any theme.
     */
    val fixedColorCtaRow: @Composable () -> Unit =
        {
            MyMusicCtaRow(text = "Get RJ Premium Today", icon = R.drawable.ic_premium_badge, containerColor = Color(0xFF1A6BC2), onClick = {})
        }

    /**
     * Only this sample sets layoutDirection and textStyle. The style is the theme's buttonMedium
     * with applyFarsiFontIf called with true, to match the Farsi text.
     */
    val farsiCtaRow: @Composable () -> Unit =
        {
            MyMusicCtaRow(
                text = "گیفت کارت رادیو جوان",
                icon = R.drawable.ic_premium_badge,
                containerColor = RJAppTheme.colorScheme.primary,
                onClick = {},
                layoutDirection = LayoutDirection.Rtl,
                textStyle = RJAppTheme.typography.buttonMedium.applyFarsiFontIf(true),
            )
        }
}
