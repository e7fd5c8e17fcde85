/*
 * Draws a named preference row that ends in a Material 3 switch. The SwitchablePreference overload
 * reads the name, checked flag and callback from that object and forwards them, with the colors,
 * to the second overload. That overload places the Switch inside PreferenceRow. The switch shows
 * only the checked value passed in, so the caller must update its own state in onCheckedChange for
 * a toggle to appear. Both overloads use defaultSwitchColors when no colors are given.
 */
package com.bribevan.core.ui.preference

import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.color.ColorPalette
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun SwitchPreference(
    modifier: Modifier,
    preference: SwitchablePreference,
    colors: SwitchColors = defaultSwitchColors(),
) {
    SwitchPreference(
        modifier,
        preference.name,
        preference.checked,
        preference.onCheckedChange,
        colors
    )
}

@Composable
fun SwitchPreference(
    modifier: Modifier,
    name: String,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit),
    colors: SwitchColors = defaultSwitchColors(),
) {
    PreferenceRow(
        modifier = modifier,
        name = name
    ) {
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = colors,
        )
    }
}

/**
 * Checked uses a white thumb on a ruby red track, and unchecked uses a white thumb on a 15% alpha
 * white track. Borders and icons are transparent, and every disabled color is transparent, so a
 * disabled switch drawn with these colors would show nothing.
 */
private fun defaultSwitchColors() = SwitchColors(
    checkedThumbColor = Color.White,
    checkedTrackColor = ColorPalette.rubyRed,
    checkedBorderColor = Color.Transparent,
    checkedIconColor = Color.Transparent,
    uncheckedThumbColor = Color.White,
    uncheckedTrackColor = Color.White.copy(alpha = 0.15f),
    uncheckedBorderColor = Color.Transparent,
    uncheckedIconColor = Color.Transparent,
    disabledCheckedThumbColor = Color.Transparent,
    disabledCheckedTrackColor = Color.Transparent,
    disabledCheckedBorderColor = Color.Transparent,
    disabledCheckedIconColor = Color.Transparent,
    disabledUncheckedThumbColor = Color.Transparent,
    disabledUncheckedTrackColor = Color.Transparent,
    disabledUncheckedBorderColor = Color.Transparent,
    disabledUncheckedIconColor = Color.Transparent,
)

@Composable
@Preview
private fun PreviewSwitchPreference() {
    RJPreviewAppTheme {
        SwitchPreference(
            modifier = Modifier.width(200.dp),
            name = "Toggle 1",
            checked = true,
            onCheckedChange = {}
        )
    }
}
