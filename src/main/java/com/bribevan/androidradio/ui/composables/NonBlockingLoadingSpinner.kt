/*
 * Centers a circular progress indicator in a Box. The overload without a modifier fills all
 * available space, while the other lets the caller size it. In both, the color defaults to the
 * theme's onBackground.
 */
package com.bribevan.androidradio.ui.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.ui.theme.BribeVanAppTheme

@Composable
fun NonBlockingLoadingSpinner(spinnerColor: Color = MaterialTheme.colors.onBackground) {
    // Delegates with fillMaxSize so callers get a full-area spinner by default.
    NonBlockingLoadingSpinner(
        modifier = Modifier.fillMaxSize(),
        spinnerColor = spinnerColor
    )
}

@Composable
fun NonBlockingLoadingSpinner(
    modifier: Modifier = Modifier,
    spinnerColor: Color = MaterialTheme.colors.onBackground,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = spinnerColor)
    }
}

/**
 * Renders the full-size overload inside the app theme for design-time preview.
 */
@Preview
@Composable
private fun Preview() {
    BribeVanAppTheme {
        NonBlockingLoadingSpinner()
    }
}
