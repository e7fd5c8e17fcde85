/*
 * Draws a repeat-mode icon button whose icon and colour come from the current RepeatMode. Off uses
 * the style's off colour, while All and One both use the on colour and differ only by icon. When
 * the button is disabled, that colour is faded. Clicks go straight to the caller's onClick and the
 * button keeps no state, so the caller must pass the new mode back in after each click. Two
 * previews show all three modes, enabled and disabled.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.media.RepeatMode
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * By default the style comes from mapToStyle, which is composable and reads the theme, so it is
 * resolved during composition.
 */
@Composable
fun RepeatButton(
    repeatMode: RepeatMode,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: RepeatButtonStyle = mapToStyle(),
) {
    // The when covers every RepeatMode value, so adding a mode forces a new branch here.
    val (icon, color) = when (repeatMode) {
        RepeatMode.Off -> RJIcons.repeatNone to style.colorOff
        RepeatMode.All -> RJIcons.repeatAll to style.colorOn
        RepeatMode.One -> RJIcons.repeatOne to style.colorOn
    }
    // The disabled tint keeps the hue but replaces the alpha with 0.38, so white becomes white at
    // 38% opacity; any alpha in the style colour is lost.
    val tint = if (enabled) color else color.copy(alpha = 0.38f)
    RJIconButton(
        onClick = onClick,
        modifier = modifier.size(RJAppTheme.iconSize.product),
        enabled = enabled,
    ) {
        RJIcon(
            icon = icon,
            modifier = Modifier.size(RJAppTheme.iconSize.action),
            style = RJIconStyle(tint = tint),
        )
    }
}

/**
 * The default style uses the theme's primary colour for All and One and plain white for Off.
 */
@Composable
private fun mapToStyle() =
    RepeatButtonStyle(
        colorOn = RJAppTheme.colorScheme.primary,
        colorOff = Color.White,
    )

@Preview
@Composable
private fun PreviewRepeatButton() {
    RJPreviewAppTheme {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            RepeatButton(repeatMode = RepeatMode.Off, onClick = {})
            RepeatButton(repeatMode = RepeatMode.All, onClick = {})
            RepeatButton(repeatMode = RepeatMode.One, onClick = {})
        }
    }
}

@Preview
@Composable
private fun PreviewRepeatButtonDisabled() {
    RJPreviewAppTheme {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            RepeatButton(repeatMode = RepeatMode.Off, onClick = {}, enabled = false)
            RepeatButton(repeatMode = RepeatMode.All, onClick = {}, enabled = false)
            RepeatButton(repeatMode = RepeatMode.One, onClick = {}, enabled = false)
        }
    }
}
