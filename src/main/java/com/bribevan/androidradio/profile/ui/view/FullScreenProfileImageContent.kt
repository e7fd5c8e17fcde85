/*
 * Shows one profile image from a URL as a circle that spans the width, centered on the theme
 * background. The caller's modifier sets the outer size, and the Box adds the background and side
 * padding around the image. LazyImage loads the picture. The preview wraps the content in the
 * preview theme and a padded Box, with a sample URL, so it renders in the IDE.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

@Composable
fun FullScreenProfileImageContent(
    imageUrl: String,
    modifier: Modifier = Modifier,
) {
    // The background is applied before the padding, so it also fills the side gutters. Only
    // horizontal padding is added. The circle's width is the Box width minus two gridunit_1 gaps,
    // and any extra height the caller gives is split evenly above and below it by the centered
    // alignment.
    Box(
        modifier = modifier
            .background(RJAppTheme.colorScheme.background)
            .padding(horizontal = RJAppTheme.dimensions.gridunit_1),
        contentAlignment = Alignment.Center,
    ) {
        // Square, circle-clipped avatar; the default user icon covers loading and failure
        LazyImage(
            url = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(RJAppTheme.colorScheme.surface),
            contentScale = ContentScale.Crop,
            placeholderResId = R.drawable.ic_default_user_gray_24dp,
            errorResId = R.drawable.ic_default_user_gray_24dp,
        )
    }
}

/**
 * The preview only renders here and is never shown in the app. It needs RJPreviewAppTheme so that
 * the RJAppTheme colors and dimensions resolve.
 */
@Preview(showBackground = true)
@Composable
private fun FullScreenProfileImageContentPreview() {
    RJPreviewAppTheme {
        Box(
            modifier = Modifier
                .background(RJAppTheme.colorScheme.background)
                .padding(RJAppTheme.dimensions.gridunit_1),
        ) {
            FullScreenProfileImageContent(
                imageUrl = "https://i.pravatar.cc/300",
            )
        }
    }
}
