/*
 * Previews the now-playing screen for the case with no queue. Two preview entries go through one
 * helper that fixes every argument except the footer.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.util.defaultBackgroundGradientColors
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Both entries pass an empty footer, so they currently draw the same screen.
 */
@Preview
@Composable
private fun NowPlayingNoQueueFirstPreview() = NowPlayingNoQueuePreviewContent {
}

@Preview
@Composable
private fun NowPlayingNoQueueSecondPreview() = NowPlayingNoQueuePreviewContent {
}

/** The no-queue screen with the disabled default controls and [footer] below them. */
@Composable
private fun NowPlayingNoQueuePreviewContent(footer: @Composable ColumnScope.() -> Unit) {
    RJPreviewAppTheme {
        // player and uri are null and onClosePlayer is a no-op, while controls and gradient come
        // from shared defaults rather than per-preview values.
        NowPlayingNoQueue(
            modifier = Modifier.fillMaxSize(),
            onClosePlayer = {},
            player = null,
            uri = null,
            controls = defaultDisabledControls,
            backgroundGradient = defaultBackgroundGradientColors,
            footer = footer,
        )
    }
}
