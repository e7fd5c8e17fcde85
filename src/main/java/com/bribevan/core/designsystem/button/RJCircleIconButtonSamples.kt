/*
 * Sample content for the circular icon button, showing the add icon with a click handler that does
 * nothing.
 */
package com.bribevan.core.designsystem.button

import androidx.compose.runtime.Composable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons

internal val addIcon: @Composable () -> Unit = {
    RJIcon(
        icon = RJIcons.add
    )
}

/**
 * Reuses the shared addIcon lambda as content, so editing addIcon also changes this sample.
 */
internal val circleIconButtonSample: @Composable () -> Unit = {
    RJCircleIconButton(
        onClick = {},
        content = addIcon
    )
}
