/*
 * Draws a reel card as a thumbnail image sized by a fixed aspect ratio and clipped to the theme's
 * thumbnail shape, with an optional video layer stacked on top at the same size.
 */
package com.bribevan.androidradio.reel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

/**
 * Width divided by height, so the 120.dp preview width gives a height of about 188.6.dp.
 */
private const val THUMBNAIL_ASPECT_RATIO = 0.6363636f

/** Width of a reel preview; its height follows from [THUMBNAIL_ASPECT_RATIO]. */
internal val REEL_PREVIEW_WIDTH = 120.dp

/** A Reel card: the static thumbnail, with the video preview overlaying it when one is available. */
@Composable
fun ReelView(thumbnail: String, title: String?, previewUrl: String?, modifier: Modifier = Modifier) {
    // Clipping the Box rather than the image makes the overlay share the same thumbnail shape.
    Box(modifier = modifier.clip(RJAppTheme.shapes.thumbnail)) {
        LazyImage(
            url = thumbnail,
            contentDescription = title,
            modifier = Modifier.fillMaxWidth().aspectRatio(THUMBNAIL_ASPECT_RATIO),
            contentScale = ContentScale.Crop,
        )
        // matchParentSize takes the Box size set by the image, so the overlay never changes the
        // card's layout.
        if (previewUrl != null) ReelPreviewVideo(previewUrl, Modifier.matchParentSize())
    }
}

@Preview
@Composable
private fun ReelPreview() {
    RJPreviewAppTheme {
        // With no preview URL, only the thumbnail is drawn.
        ReelView("", "Reel", null, Modifier.width(REEL_PREVIEW_WIDTH))
    }
}
