/*
 * Draws a vertical card on a caller-chosen background with a tinted logo, square cropped artwork,
 * and a title and subtitle of up to two lines each. The public composable takes its spacing,
 * padding, corner shape and text styles from an InstagramStickerStyle. When no style is passed,
 * the default is built from the app theme, so it is created during composition. A preview renders
 * the card with sample text and an empty url.
 */
package com.bribevan.androidradio.common.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

/**
 * The url is passed untyped to LazyImage, so any value that loader accepts works here;
 * artworkShape clips only the artwork, while the card's own shape comes from the style.
 */
@Composable
fun InstagramSticker(
    url: Any,
    title: String,
    subtitle: String,
    artworkShape: Shape,
    stickerBackgroundColor: Color,
    style: InstagramStickerStyle = createDefaultStyle(),
) {
    // Background is applied before padding, so the colored rounded card also covers the padded
    // area and the contents sit inset by cardPaddingValues.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(stickerBackgroundColor, style.cardBackgroundShape)
            .padding(style.cardPaddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The logo has no content description, so accessibility services skip it; the tint paints
        // it white at 90 percent opacity.
        Image(
            painter = painterResource(R.drawable.ic_full_radio_javan_logo),
            contentDescription = null,
            colorFilter = ColorFilter.tint(Color.White.copy(alpha = 0.9f)),
        )
        Spacer(Modifier.height(style.elementSpacing))
        // aspectRatio(1f) after fillMaxWidth makes the artwork a square as wide as the card, and
        // Crop fills that square without letterboxing.
        LazyImage(
            url,
            null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(artworkShape),
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.height(style.elementSpacing))
        RJText(
            title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = style.titleTextStyle,
        )
        RJText(
            subtitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = style.subtitleTextStyle,
        )
    }
}

/**
 * Reads theme dimensions and typography, which only works inside composition; the subtitle color
 * is white at 70 percent opacity.
 */
@Composable
private fun createDefaultStyle() = InstagramStickerStyle(
    cardBackgroundShape = RoundedCornerShape(12.dp),
    cardPaddingValues = PaddingValues(RJAppTheme.dimensions.gridunit_3),
    titleTextStyle = RJAppTheme.typography.headlineSmall.copy(color = Color.White),
    subtitleTextStyle = RJAppTheme.typography.titleMedium.copy(color = Color.White.copy(alpha = 0.7f)),
    elementSpacing = RJAppTheme.dimensions.gridunit_2,
)

@Composable
private fun Preview() = RJPreviewAppTheme {
    InstagramSticker(
        url = "",
        title = "Title",
        subtitle = "Subtitle",
        artworkShape = CircleShape,
        stickerBackgroundColor = Color.Blue,
    )
}
