/*
 * Wraps Material 3's linear progress indicator with the design system's theme colours and fixed
 * styling, so callers supply only a progress lambda plus an optional modifier and colours; a
 * preview shows two sample fills.
 */
package com.bribevan.core.designsystem.indicator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * A flat, rounded, determinate progress bar driven by [progress].
 * [gapSize] is zeroed so the track and indicator meet without a seam, and no stop indicator is drawn.
 */
@Composable
fun RJLinearIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = RJAppTheme.colorScheme.onBackground,
    trackColor: Color = RJAppTheme.colorScheme.divider,
) {
    // The progress lambda is forwarded as is, so the indicator reads the value itself and this
    // wrapper has no progress value to recompose on.
    LinearProgressIndicator(
        progress = progress,
        modifier = modifier,
        color = color,
        trackColor = trackColor,
        strokeCap = StrokeCap.Round,
        gapSize = 0.dp,
        drawStopIndicator = {},
    )
}

@Preview
@Composable
private fun Preview() {
    // The default colours come from RJAppTheme.colorScheme, so the preview renders inside a theme
    // wrapper.
    RJPreviewAppTheme {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // A full-width bar at 0.3f fills roughly 30% of its track, shown against 0.7f below.
            RJLinearIndicator(progress = { 0.3f }, modifier = Modifier.fillMaxWidth())
            RJLinearIndicator(progress = { 0.7f }, modifier = Modifier.fillMaxWidth())
        }
    }
}
