/*
 * Lays the circular indicator over a scrim that fills its parent and takes every click, so nothing
 * underneath can be tapped while it shows.
 */
package com.bribevan.core.designsystem.indicator

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * A spinner over a scrim that fills its parent and swallows every touch while work runs.
 */
@Composable
fun RJBlockingLoadingIndicator(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its constraints shape the scrim. The empty clickable
    // with no indication consumes taps without a ripple, and its remembered interaction source
    // outlives recomposition.
    RJCircularIndicator(
        modifier = modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.sheetScrim)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {},
            ),
    )
}
