/*
 * Draws a circular progress indicator centered in a Box. The modifier overload centers it within
 * the caller's bounds, while the other passes fillMaxSize so the indicator sits in the middle of
 * all available space. Both default the color to the theme's onBackground.
 */
package com.bribevan.androidradio.ui.composables.indicators

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.ui.theme.BribeVanAppTheme

@Composable
fun NonBlockingLoadingSpinner(spinnerColor: Color = MaterialTheme.colors.onBackground) {
    NonBlockingLoadingSpinner(
        modifier = Modifier.fillMaxSize(),
        spinnerColor = spinnerColor
    )
}

@Composable
fun NonBlockingLoadingSpinner(
    modifier: Modifier = Modifier,
    spinnerColor: Color = MaterialTheme.colors.onBackground
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = spinnerColor)
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    BribeVanAppTheme {
        Surface(color = MaterialTheme.colors.background) {
            // With no arguments, Kotlin picks the one-parameter overload because it leaves fewer
            // defaults unfilled, so this preview shows the full-size version.
            NonBlockingLoadingSpinner()
        }
    }
}
