/*
 * Draws a rounded bar whose background uses the theme's onSurface colour and whose content uses
 * its surface colour, the reverse of normal surfaces. The caller's modifier sets its size and
 * position.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.composables

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun NowPlayingOfflineBar(modifier: Modifier = Modifier) {
    // contentColor sets the default colour for anything drawn inside this Surface.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        color = RJAppTheme.colorScheme.onSurface,
        contentColor = RJAppTheme.colorScheme.surface,
        content = {
        }
    )
}

@Composable
@Preview
private fun Preview() {
    RJPreviewAppTheme {

    }
}
