/*
 * Draws a row title in a style the caller chooses, always in the primary text color and filling
 * the available width.
 */
package com.bribevan.core.ui.text

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

/** Row title text built on [RJText]. */
@Composable
fun RowItemTitleText(
    title: String,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
) {
    // Copying the style replaces any color the caller set with textPrimary, and text beyond
    // maxLines is ellipsized, e.g. maxLines = 2 cuts a long title at the end of its second line.
    RJText(
        text = title,
        modifier = modifier.fillMaxWidth(),
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        autoSize = false,
        textStyle = textStyle.copy(
            color = RJAppTheme.colorScheme.textPrimary,
        ),
    )
}
