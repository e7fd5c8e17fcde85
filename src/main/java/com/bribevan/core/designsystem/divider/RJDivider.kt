/*
 * Draws a full-width horizontal rule as a filled Box, using the theme's divider color by default.
 * A Hairline thickness is turned into dp from the current screen density so that it renders as one
 * physical pixel.
 */
package com.bribevan.core.designsystem.divider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun RJDivider(
    modifier: Modifier = Modifier,
    color: Color = RJAppTheme.colorScheme.divider,
    thickness: Dp = Dp.Hairline,
) {
    // A hairline is drawn as exactly one physical pixel.
    val resolvedThickness =
        if (thickness == Dp.Hairline) {
            (1f / LocalDensity.current.density).dp
        } else {
            // Any other value is used as given. For example, at density 2.0 a hairline resolves to
            // 0.5.dp (one pixel), while 1.dp would be two pixels.
            thickness
        }

    // The caller's modifier comes first in the chain, so padding passed in insets the full-width
    // line.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(resolvedThickness)
                .background(color),
    )
}

/**
 * Shows the default divider and an onBackground-colored divider, 8dp apart, on white.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        Column(Modifier.padding(16.dp)) {
            RJDivider()
            Spacer(modifier = Modifier.height(8.dp))
            RJDivider(color = RJAppTheme.colorScheme.onBackground)
        }
    }
}
