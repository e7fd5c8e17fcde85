/*
 * Draws the downloaded glyph from RJIcons through RJIcon, forwarding the caller's modifier.
 */
package com.bribevan.core.ui.icon

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons

@Composable
fun DownloadedIcon(modifier: Modifier = Modifier) {
    // Tint is Color.Unspecified rather than a theme colour.
    RJIcon(
        icon = RJIcons.downloaded,
        modifier = modifier,
        style = RJIconStyle(tint = Color.Unspecified),
    )
}
