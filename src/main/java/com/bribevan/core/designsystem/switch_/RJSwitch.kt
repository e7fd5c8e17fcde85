/*
 * Wraps the Material 3 Switch so that it takes its colours from RJAppTheme's color scheme, and
 * passes every other argument through unchanged. The default colors argument calls switchColors on
 * each composition that doesn't supply its own SwitchColors, so it reads the current theme
 * colours.
 */
package com.bribevan.core.designsystem.switch_

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * onCheckedChange receives the requested new value, but the switch only shows the checked value
 * that is passed in, so the caller must store that value and pass it back for the thumb to move.
 */
@Composable
fun RJSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: SwitchColors = switchColors(),
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        interactionSource = interactionSource,
    )
}

@Composable
private fun switchColors() = with(RJAppTheme.colorScheme) {
    // Borders are transparent in every state, so only the thumb and track tell the states apart.
    // compositeOver(surface) turns each disabled colour into an opaque one: primary at 0.38 alpha
    // becomes a solid mix of 38% primary and 62% surface. The disabled track alpha 0.2052 equals
    // 0.38 × TrackAlpha (0.54).
    SwitchDefaults.colors(
        checkedThumbColor = primary,
        checkedTrackColor = primary.copy(alpha = TrackAlpha),
        checkedBorderColor = Color.Transparent,
        uncheckedThumbColor = onBackgroundSecondary,
        uncheckedTrackColor = onBackgroundSecondary.copy(alpha = TrackAlpha),
        uncheckedBorderColor = Color.Transparent,
        disabledCheckedThumbColor = primary.copy(alpha = 0.38f).compositeOver(surface),
        disabledCheckedTrackColor = primary.copy(alpha = 0.2052f).compositeOver(surface),
        disabledCheckedBorderColor = Color.Transparent,
        disabledUncheckedThumbColor = onBackgroundSecondary.copy(alpha = 0.38f).compositeOver(surface),
        disabledUncheckedTrackColor = onBackgroundSecondary.copy(alpha = 0.2052f).compositeOver(surface),
        disabledUncheckedBorderColor = Color.Transparent,
    )
}

/**
 * Shows a checked switch inside the preview theme; its callback does nothing, so the preview never
 * toggles.
 */
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        RJSwitch(
            checked = true,
            onCheckedChange = {},
        )
    }
}

/**
 * Alpha used for the enabled tracks, so each track shows as a lighter tint of its thumb colour.
 */
private const val TrackAlpha = 0.54f
