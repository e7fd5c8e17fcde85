/*
 * Shows video in picture-in-picture mode: a black box that fills the available space, holding a
 * VideoPlayerView with its controls turned off, so only the picture appears. A null player is
 * accepted.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.google.android.exoplayer2.Player
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Video player in PiP mode
 */
@Composable
fun PipVideoPlayer(
    modifier: Modifier,
    player: Player?,
) {
    // The black background covers any area the video leaves empty, such as letterbox bars.
    Box(
        modifier =
            modifier
                .background(Color.Black)
                .fillMaxSize(),
    ) {
        VideoPlayerView(
            modifier = Modifier.fillMaxSize(),
            player = player,
            showControls = false,
        )
    }
}

@Preview
@Composable
private fun PipVideoPlayerPreview() {
    // The preview is wrapped in the preview theme and passes no player, so it shows the empty
    // black frame.
    RJPreviewAppTheme {
        PipVideoPlayer(
            modifier = Modifier.fillMaxSize(),
            player = null,
        )
    }
}
