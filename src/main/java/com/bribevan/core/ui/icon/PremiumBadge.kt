/*
 * Renders the premium badge glyph from RJIcons through RJIcon with an unspecified tint, and adds
 * an IDE preview that shows it inside RJPreviewAppTheme at the theme's badgeLarge size.
 */
package com.bribevan.core.ui.icon

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun PremiumBadge(modifier: Modifier = Modifier) {
    RJIcon(
        icon = RJIcons.premiumBadge,
        modifier = modifier,
        style = RJIconStyle(tint = Color.Unspecified),
    )
}

/**
 * The preview sets an explicit size because PremiumBadge passes no size of its own and relies on
 * the caller's modifier.
 */
@Preview
@Composable
private fun PremiumBadgePreview() {
    RJPreviewAppTheme {
        PremiumBadge(
            modifier = Modifier.size(RJAppTheme.dimensions.badgeLarge),
        )
    }
}
