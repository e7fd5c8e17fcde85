/*
 * Composable that draws the design system's moreHorizontal icon, sized to the theme's action icon
 * size; it must be called from inside composable content.
 */
package com.bribevan.androidradio.adapters

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme

@Composable
internal fun MoreHorizontalIcon() {
  RJIcon(
    icon = RJIcons.moreHorizontal,
    modifier = Modifier.size(RJAppTheme.iconSize.action)
  )
}
