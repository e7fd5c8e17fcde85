/*
 * Draws a small clickable bar used as a grip handle, with its width, height, color and shape all
 * taken from a GripStyle, which defaults to GripStyle(). Theme grid-unit vertical padding
 * surrounds the bar.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
internal fun NowPlayingGripHandle(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: GripStyle = GripStyle(),
) {
    // Padding is applied before the size, background and clickable modifiers, so it stays outside
    // them. The colored shape and the tap target are therefore exactly style.width by
    // style.height.
    Box(
        modifier = modifier
            .padding(vertical = RJAppTheme.dimensions.gridunit_3_5)
            .width(style.width)
            .height(style.height)
            .background(style.color, style.shape)
            .clickable(onClick = onClick)
    )
}

@Preview(showBackground = false)
@Composable
private fun PreviewNowPlayingGripHandle() {
    RJPreviewAppTheme {
        NowPlayingGripHandle(onClick = {})
    }
}
