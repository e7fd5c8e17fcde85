package com.bribevan.androidradio.reel

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Preview content for ReelView
val reelViewPreviewContent: @Composable () -> Unit = {
    ReelView(
        "{a_valid_url}",
        "Omading To Shahr!",
        null,
        Modifier.width(REEL_PREVIEW_WIDTH)
    )
}
