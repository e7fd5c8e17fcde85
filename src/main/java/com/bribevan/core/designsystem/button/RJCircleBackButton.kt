/*
 * Builds a circular back button by placing the back icon inside RJCircleIconButton, with a
 * ColorPalette background and the theme's onSurfaceVariant as the default content color.
 * contentColor is used twice: it goes to RJCircleIconButton and also directly tints the icon. Two
 * previews render the enabled and disabled states.
 */
package com.bribevan.core.designsystem.button

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.color.ColorPalette
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.icon.RJIconStyle
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Back navigation control: a back icon shown inside [RJCircleIconButton].
 */
@Composable
fun RJCircleBackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color = ColorPalette.eerieBlack,
    contentColor: Color = RJAppTheme.colorScheme.onSurfaceVariant,
) {
    // The back icon goes in as content, and the enabled flag and both colors are passed
    // through unchanged.
    RJCircleIconButton(
        modifier = modifier,
        enabled = enabled,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        onClick = onClick,
        content = {
            RJIcon(
                icon = RJIcons.back,
                style = RJIconStyle(tint = contentColor),
            )
        },
    )
}

@Preview
@Composable
private fun RJCircleBackButtonPreview() {
    RJPreviewAppTheme {
        // Adds 16.dp of padding around the button, with every other argument left at its default.
        RJCircleBackButton(
            onClick = {},
            modifier = Modifier.padding(16.dp),
        )
    }
}

@Preview
@Composable
private fun RJCircleBackButtonDisabledPreview() {
    RJPreviewAppTheme {
        // Matches the enabled preview except for enabled = false, so the two can be compared side
        // by side.
        RJCircleBackButton(
            onClick = {},
            enabled = false,
            modifier = Modifier.padding(16.dp),
        )
    }
}
