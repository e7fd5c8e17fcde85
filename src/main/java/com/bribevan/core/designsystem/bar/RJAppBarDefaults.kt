/*
 * Supplies the app's defaults for top app bars: window insets from Material 3 and a color set
 * built from the theme's color scheme. Both read composition state, so they can only be used
 * inside composable code.
 */
package com.bribevan.core.designsystem.bar

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.bribevan.core.designsystem.theme.RJAppTheme

internal object RJAppBarDefaults {

    /**
     * Delegates to Material 3's own top app bar insets. Because this is a getter, each read is
     * evaluated again in the current composition.
     */
    val windowInsets: WindowInsets
        @Composable
        get() = TopAppBarDefaults.windowInsets

    @Composable
    fun topAppBarColors(
        containerColor: Color = RJAppTheme.colorScheme.background,
        scrolledContainerColor: Color = RJAppTheme.colorScheme.background,
        navigationIconContentColor: Color = RJAppTheme.colorScheme.onBackground,
        titleContentColor: Color = RJAppTheme.colorScheme.textPrimary,
        actionIconContentColor: Color = RJAppTheme.colorScheme.onBackground,
        subtitleContentColor: Color = RJAppTheme.colorScheme.textSecondary,
    ): TopAppBarColors {
        // The container and scrolled container both default to the background color, so the bar
        // keeps the same color when content scrolls under it unless the caller passes a different
        // scrolledContainerColor.
        return TopAppBarColors(
            containerColor = containerColor,
            scrolledContainerColor = scrolledContainerColor,
            navigationIconContentColor = navigationIconContentColor,
            titleContentColor = titleContentColor,
            actionIconContentColor = actionIconContentColor,
            subtitleContentColor = subtitleContentColor,
        )
    }
}
