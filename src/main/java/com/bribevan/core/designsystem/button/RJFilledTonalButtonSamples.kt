/*
 * Sample filled tonal buttons in an enabled and a disabled state. Each passes a RowScope content
 * lambda that draws the same label in the theme's buttonMedium style. The two samples differ only
 * in the enabled flag.
 */
package com.bribevan.core.designsystem.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

internal val enabledButtonText: @Composable RowScope.() -> Unit = {
    RJText(
        text = "Edit Profile",
        style = RJAppTheme.typography.buttonMedium
    )
}

internal val enabledFilledTonalButton: @Composable () -> Unit = {
    RJFilledTonalButton(
        onClick = {},
        content = enabledButtonText
    )
}

internal val disabledButtonText: @Composable RowScope.() -> Unit = {
    RJText(
        text = "Edit Profile",
        style = RJAppTheme.typography.buttonMedium
    )
}

/**
 * Only this sample sets enabled to false. Its label lambda matches the enabled one, so any visual
 * difference comes from RJFilledTonalButton itself.
 */
internal val disabledFilledTonalButton: @Composable () -> Unit = {
    RJFilledTonalButton(
        onClick = {},
        enabled = false,
        content = disabledButtonText
    )
}
