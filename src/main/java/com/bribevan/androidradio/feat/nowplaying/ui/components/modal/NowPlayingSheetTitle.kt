/*
 * Shows a sheet heading as one centered line that spans the full width and is cut off with an
 * ellipsis when too long. Padding comes from the theme's grid units, three horizontal and one
 * vertical.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun NowPlayingSheetTitle(
    title: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, with full width and padding chained after it.
    RJText(
        text = title,
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_3,
                vertical = RJAppTheme.dimensions.gridunit_1,
            ),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = RJAppTheme.typography.titleEmphasizedSmall,
    )
}

/**
 * Preview that renders the title inside the preview app theme with a fixed sample string.
 */
@Preview
@Composable
private fun NowPlayingSheetTitlePreview() {
    RJPreviewAppTheme {
        NowPlayingSheetTitle(title = "Sheet Title")
    }
}
