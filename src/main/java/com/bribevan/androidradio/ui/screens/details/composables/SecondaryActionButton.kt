/*
 * Renders an icon-only button from an IconState, defaulting the icon size to the theme's and
 * dimming the icon when disabled.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.theme.RJAppTheme

@Composable
fun SecondaryActionButton(
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    iconState: IconState
) {
    // Fall back to the theme's system icon size when no size is given
    val iconSize = if (iconState.size == Dp.Unspecified) RJAppTheme.iconSize.system else iconState.size

    // The caller's modifier sizes and places the touch target; when enabled is false, onClick does
    // not fire.
    IconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled
    ) {
        // Size comes before padding, so padding shrinks the glyph within the fixed box: a 24dp
        // size with 4dp padding on each side draws 16dp.
        RJIcon(
            icon = iconState.icon,
            contentDescription = contentDescription,
            modifier = Modifier
                .size(iconSize)
                .padding(iconState.padding)
                // Dim the icon while disabled
                .alpha(if (enabled) 1f else 0.38f)
        )
    }
}
