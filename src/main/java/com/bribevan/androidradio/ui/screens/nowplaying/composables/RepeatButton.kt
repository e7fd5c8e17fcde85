/*
 * Draws the now-playing repeat control as an icon button whose tint and drawable follow the
 * RepeatMode it is given. The button holds no state: the caller supplies the current mode and must
 * change it in onClick. The default style is built by mapToStyle during composition, so it follows
 * the active theme.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.composables

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.R
import com.bribevan.androidradio.media.RepeatMode
import com.bribevan.androidradio.ui.theme.IconSize
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
private fun Preview() {
    RJPreviewAppTheme {
        // With All, this preview shows the standard repeat drawable in the on colour.
        RepeatButton(
            repeatMode = RepeatMode.All,
            onClick = {},
        )
    }
}

@Composable
fun RepeatButton(
    repeatMode: RepeatMode,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: RepeatButtonStyle = mapToStyle(),
) {
    // All and One get colorOn and Off gets colorOff; One draws the repeat-one icon.
    val tint = when (repeatMode) {
        RepeatMode.All, RepeatMode.One -> style.colorOn
        RepeatMode.Off -> style.colorOff
    }
    RJIconButton(onClick = onClick) {
        // The caller's modifier is applied to the icon rather than the button, and the fixed
        // ActionBar size is chained after it.
        RJIcon(
            modifier = modifier.size(IconSize.ActionBar),
            icon = if (repeatMode == RepeatMode.One) R.drawable.ic_repeat_one_white_24dp else R.drawable.ic_repeat_black_24dp,
            style = RJIconStyle(tint = tint),
            contentDescription = "toggle repeat mode",
        )
    }
}

@Composable
private fun mapToStyle(): RepeatButtonStyle {
    // This has to be composable because it reads the theme's primary colour for the off state,
    // while the on colour stays white under any theme.
    return RepeatButtonStyle(
        colorOn = Color.White,
        colorOff = RJAppTheme.colorScheme.primary,
    )
}
