/*
 * Shows one centered, center-aligned message on a full-size area filled with the theme's surface
 * color. It takes the message text and an optional caller modifier, and the preview below renders
 * it with sample text.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun SongPickerEmptyContent(
    text: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, then the background, then the padding, so the surface
    // color fills the whole area and only the text is inset by the horizontal grid padding.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.surface)
            .padding(horizontal = RJAppTheme.dimensions.gridunit_3),
        contentAlignment = Alignment.Center
    ) {
        RJText(
            text = text,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Renders the empty message with sample text inside the preview theme.
 */
@Composable
private fun SongPickerEmptyContentPreview() {
    RJPreviewAppTheme {
        SongPickerEmptyContent(
            text = "You haven't liked any songs yet."
        )
    }
}
