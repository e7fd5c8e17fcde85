/*
 * Shows a tab's title string through RJText, using the theme's bodyLarge typography unless the
 * caller passes another style.
 */
package com.bribevan.core.designsystem.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.bribevan.core.designsystem.theme.RJAppTheme

@Composable
fun RJTabTitle(
    title: String,
    style: TextStyle = RJAppTheme.typography.bodyLarge
) {
    RJText(
        text = title,
        style = style
    )
}
