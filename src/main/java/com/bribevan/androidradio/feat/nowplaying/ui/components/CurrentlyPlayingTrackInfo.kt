/*
 * Shows a track's title above its subtitle in a vertically centred, start-aligned column, each
 * limited to one line that ends in an ellipsis when too long. Both lines share one base style, the
 * theme's titleMedium at normal weight, and the subtitle only swaps in the gainsboro colour. The
 * preview renders it with sample text inside the preview theme.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.bribevan.core.designsystem.color.ColorPalette
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun CurrentlyPlayingTrackInfo(
    modifier: Modifier,
    title: String,
    subtitle: String
) {
    val textBaseStyle = RJAppTheme.typography.titleMedium.copy(
        fontWeight = FontWeight.Normal
    )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        RJText(
            text = title,
            style = textBaseStyle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        // Copied from the base so size and weight stay identical to the title.
        RJText(
            text = subtitle,
            style = textBaseStyle.copy(color = ColorPalette.gainsboro),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun CurrentlyPlayingTrackInfoPreview() {
    RJPreviewAppTheme {
        CurrentlyPlayingTrackInfo(
            modifier = Modifier,
            title = "Sample Title",
            subtitle = "Sample Artist"
        )
    }
}
