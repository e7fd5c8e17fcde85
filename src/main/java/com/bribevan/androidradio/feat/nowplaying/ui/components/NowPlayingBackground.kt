/*
 * Fills its space with a vertical two-colour gradient and hosts content that can read the box's
 * constraints.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush

import com.bribevan.androidradio.feat.nowplaying.viewmodel.GradientColors

@Composable
internal fun NowPlayingBackground(
    modifier: Modifier,
    gradientColors: GradientColors,
    scrimAlpha: Float = 1f,
    content: @Composable BoxWithConstraintsScope.() -> Unit
) {
    // The start colour sits at the top, and the end colour is reached at 90% of the height and
    // holds solid below that; scrimAlpha replaces, rather than scales, both colours' own alpha, so
    // the default 1 draws them fully opaque.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colorStops = arrayOf(
                        0.0f to gradientColors.start.copy(alpha = scrimAlpha),
                        0.9f to gradientColors.end.copy(alpha = scrimAlpha),
                    )
                )
            ),
        content = content,
    )
}
