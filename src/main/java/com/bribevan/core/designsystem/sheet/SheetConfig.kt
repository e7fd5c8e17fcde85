/*
 * Holds a sheet's background and content colors, built through a composable factory that takes
 * both from the current RJAppTheme color scheme.
 */
package com.bribevan.core.designsystem.sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.bribevan.core.designsystem.theme.RJAppTheme

data class SheetConfig private constructor(
    val backgroundColor: Color,
    val contentColor: Color
) {
    companion object {

        /**
         * Callable only during composition, because the colors it reads come from the theme in
         * effect where it is called.
         */
        @Composable
        fun createDefault() = SheetConfig(
            backgroundColor = RJAppTheme.colorScheme.sheet,
            contentColor = RJAppTheme.colorScheme.onSurfaceVariant
        )
    }
}
