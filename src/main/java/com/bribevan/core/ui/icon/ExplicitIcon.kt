/*
 * Shows the explicit glyph from RJIcons through RJIcon, forwarding the caller's modifier.
 */
package com.bribevan.core.ui.icon

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme

@Composable
fun ExplicitIcon(modifier: Modifier = Modifier) {
    // Tint is read from the current RJAppTheme colour scheme, so it follows the active theme.
    RJIcon(
        icon = RJIcons.explicit,
        modifier = modifier,
        style = RJIconStyle(tint = RJAppTheme.colorScheme.textSecondary),
    )
}
