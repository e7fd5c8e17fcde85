/*
 * Shows a full-width square with the theme's thumbnail shape and centres the given content in it;
 * by default that content loads uri as an image cropped to fill the square.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.image.LazyImage

/**
 * Only the default content reads uri, so a caller who passes custom content leaves uri unused.
 */
@Composable
fun AlbumArtwork(
    uri: Any?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {
        LazyImage(
            url = uri,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    },
) {
    // The caller's modifier comes first, then full width and a 1:1 ratio, so the height follows
    // the width.
    Box(
        modifier = modifier.then(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(Color.Transparent)
                .clip(RJAppTheme.shapes.thumbnail)
        ),
        contentAlignment = Alignment.Center,
    ) {
        // The clip on the Box keeps this content inside the thumbnail shape.
        content()
    }
}
