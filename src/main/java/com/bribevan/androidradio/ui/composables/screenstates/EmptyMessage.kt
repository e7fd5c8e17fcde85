/*
 * Shows one line of centred text for a screen with nothing to list. The text sits about a third of
 * the way down the height it is given, with horizontal padding from the theme.
 */
package com.bribevan.androidradio.ui.composables.screenstates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun EmptyMessage(
    text: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_4),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 1f and 2f weights split the spare height one to two. With 300dp spare, 100dp goes
        // above the text and 200dp below it, so the text sits high rather than centred.
        Spacer(modifier = Modifier.weight(1f))
        RJText(
            text = text,
            textAlign = TextAlign.Center,
            style = RJAppTheme.typography.bodyMedium,
        )
        Spacer(modifier = Modifier.weight(2f))
    }
}

/**
 * Shows the message inside the preview theme, using sample text.
 */
@Composable
private fun EmptyMessagePreview() {
    RJPreviewAppTheme {
        EmptyMessage(text = "Your empty text here")
    }
}
