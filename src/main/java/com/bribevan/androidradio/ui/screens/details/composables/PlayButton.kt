/*
 * Draws a play-circle icon inside the design system's icon button, sizing it from the caller or
 * the theme and dimming it when disabled.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.theme.RJAppTheme

@Composable
fun PlayButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: Dp = Dp.Unspecified,
    onClick: () -> Unit,
) {
    // Dp.Unspecified is the default, so callers that pass no size get the theme's product icon
    // size, while an explicit size such as 48.dp is used as given.
    val iconSize = if (size == Dp.Unspecified)
        RJAppTheme.iconSize.product
    else
        size

    RJIconButton(
        modifier = modifier,
        enabled = enabled,
        onClick = onClick
    ) {
        // The enabled flag passed to the button also sets the icon's alpha to 0.38 when false, so
        // a disabled button still shows its icon, only faded.
        RJIcon(
            icon = R.drawable.ic_play_circle_filled,
            modifier = Modifier
                .size(iconSize)
                .alpha(if (enabled) 1f else 0.38f),
            contentDescription = stringResource(R.string.play),
            style = RJIconStyle(tint = Color.Unspecified)
        )
    }
}
