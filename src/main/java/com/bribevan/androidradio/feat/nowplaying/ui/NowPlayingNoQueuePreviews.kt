package com.bribevan.androidradio.feat.nowplaying.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * Both previews render the shared no-queue content with an empty block.
 */
@Preview
@Composable
private fun NowPlayingNoQueueFirstPreview() = NowPlayingNoQueuePreviewContent {
}

@Preview
@Composable
private fun NowPlayingNoQueueSecondPreview() = NowPlayingNoQueuePreviewContent {
}
