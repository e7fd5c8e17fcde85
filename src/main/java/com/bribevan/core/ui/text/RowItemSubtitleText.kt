/*
 * Draws a single-line row subtitle across the full width, in bodySmall with the theme's secondary
 * text color.
 */
package com.bribevan.core.ui.text

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

@Composable
fun RowItemSubtitleText(
    text: String,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth is chained after the caller's modifier, so it fills whatever width the caller's
    // own size modifiers leave. The color is set inside the copied style, not passed as a separate
    // color.
    RJText(
        text = text,
        modifier = modifier.fillMaxWidth(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        autoSize = false,
        textStyle = RJAppTheme.typography.bodySmall.copy(
            color = RJAppTheme.colorScheme.textSecondary,
        ),
    )
}
