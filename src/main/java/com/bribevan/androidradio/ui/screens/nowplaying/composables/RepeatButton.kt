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
    // Both modes draw the same icon, so only the tint tells them apart: All gets colorOn and One
    // gets colorOff.
    val tint = when (repeatMode) {
        RepeatMode.All -> style.colorOn
        RepeatMode.One, RepeatMode.Off -> style.colorOff
    }
    RJIconButton(onClick = onClick) {
        RJIcon(
            modifier = modifier.size(IconSize.ActionBar),
            icon = R.drawable.ic_repeat_black_24dp,
            style = RJIconStyle(tint = tint),
            contentDescription = "toggle repeat mode",
        )
    }
}

/**
 * Composable because colorOff reads RJAppTheme, so the default style follows the active theme.
 */
@Composable
private fun mapToStyle(): RepeatButtonStyle {
    return RepeatButtonStyle(
        colorOn = Color.White,
        colorOff = RJAppTheme.colorScheme.primary,
    )
}
