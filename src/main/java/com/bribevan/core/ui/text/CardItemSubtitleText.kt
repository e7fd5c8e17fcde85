/*
 * Wraps RJText in the theme's bodySmall style for card subtitles, passing no color of its own, so
 * the color comes from RJText's defaults or the style.
 */
package com.bribevan.core.ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

/** Single-line, ellipsized subtitle text for card items. */
@Composable
fun CardItemSubtitleText(
    text: String,
    modifier: Modifier = Modifier,
) {
    // With maxLines 1 and Ellipsis, a long subtitle is cut at the end of its first line rather
    // than wrapping, and autoSize is turned off.
    RJText(
        text = text,
        modifier = modifier,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        autoSize = false,
        textStyle = RJAppTheme.typography.bodySmall,
    )
}
