/*
 * ProfileInfoCard stacks a full-width square avatar above an optional centered title and an
 * optional subtitle. Avatar draws the image cropped into a circle and may pin a verified badge
 * onto the circle's lower-right edge. It then runs the caller's overlay inside the same
 * BoxWithConstraints, so the overlay can read the avatar's size. The preview functions render
 * several combinations of these options inside the preview theme.
 */
package com.bribevan.core.ui.card

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.core.ui.text.CardItemSubtitleText
import com.bribevan.core.ui.text.CardItemTitleText
import kotlin.math.sqrt

/**
 * Shared by all four previews so that each one renders the same avatar image.
 */
private const val PREVIEW_THUMBNAIL_URL = "https://images.example/preview/artist.jpg"

/**
 * Profile info card with circular avatar, optional title, optional subtitle, and optional verified badge.
 */
@Composable
fun ProfileInfoCard(
    thumbnailUrl: String,
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    verified: Boolean = false,
    style: ProfileInfoCardStyle = ProfileInfoCardStyle(),
    thumbnailOverlay: @Composable BoxWithConstraintsScope.() -> Unit = {},
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // fillMaxWidth plus aspectRatio(1f) makes the avatar a square as wide as the column, so
        // the clipped image is a full circle and maxWidth equals its diameter.
        Avatar(
            thumbnailUrl = thumbnailUrl,
            verified = verified,
            overlay = thumbnailOverlay,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
        )
        // Only null hides the title; an empty string is still laid out, with its top padding and
        // the style's minimum line count.
        if (title != null) {
            CardItemTitleText(
                text = title,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = RJAppTheme.dimensions.gridunit_1),
                titleStyle = style.titleStyle,
                minLines = style.titleMinLines,
                maxLines = style.titleMaxLines,
                textAlign = TextAlign.Center,
            )
        }
        // Unlike the title, an empty subtitle is skipped just as null is, so no blank line is laid
        // out.
        if (!subtitle.isNullOrEmpty()) {
            CardItemSubtitleText(
                text = subtitle,
                modifier = Modifier.wrapContentWidth(),
            )
        }
    }
}

/**
 * Draws a circular cropped image that fills the given bounds, an optional verified badge, and then
 * the overlay, in that stacking order.
 */
@Composable
fun Avatar(
    thumbnailUrl: String,
    verified: Boolean,
    overlay: @Composable BoxWithConstraintsScope.() -> Unit,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(
        modifier = modifier,
    ) {
        LazyImage(
            url = thumbnailUrl,
            contentDescription = null,
            modifier = Modifier
                .matchParentSize()
                .clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
        if (verified) {
            val gridunit2 = RJAppTheme.dimensions.gridunit_2
            val avatarRadius = maxWidth / 2f
            // Distance from the bounding box corner to the circle edge along the diagonal
            val inscribedFactor = 1f - (sqrt(2f) / 2f)
            val inset = avatarRadius * inscribedFactor
            val overlap = gridunit2 / 2f
            // The badge starts aligned to the bottom-end corner. Shifting it by half its size
            // minus the inset puts its center exactly on the circle's 45° point. For example, a
            // 100.dp avatar gives a radius of 50.dp and an inset of about 14.6.dp. With a badge of
            // size g, the offset is g/2 − 14.6.dp, which moves the badge up and to the left.
            val badgeOffset = (overlap - inset)

            RJIcon(
                icon = RJIcons.verifiedBadge,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .offset(
                        x = badgeOffset,
                        y = badgeOffset
                    )
                    .size(gridunit2),
                style = RJIconStyle(Color.Unspecified),
            )
        }
        // The overlay is called last, so it draws above both the image and the badge.
        overlay()
    }
}

@Preview
@Composable
private fun ProfileInfoCardPreviewWithTitle() {
    RJPreviewAppTheme {
        ProfileInfoCard(
            thumbnailUrl = PREVIEW_THUMBNAIL_URL,
            title = "Artist name",
            subtitle = "100.2k",
        )
    }
}

@Preview
@Composable
private fun ProfileInfoCardPreviewWithoutTitle() {
    RJPreviewAppTheme {
        ProfileInfoCard(
            thumbnailUrl = PREVIEW_THUMBNAIL_URL,
        )
    }
}

@Preview
@Composable
private fun ProfileInfoCardPreviewVerifiedWithSubtitle() {
    RJPreviewAppTheme {
        ProfileInfoCard(
            thumbnailUrl = PREVIEW_THUMBNAIL_URL,
            title = "Artist name",
            subtitle = "100.2k",
            verified = true,
        )
    }
}

@Preview
@Composable
private fun ProfileInfoCardPreviewCaptionStyle() {
    RJPreviewAppTheme {
        ProfileInfoCard(
            thumbnailUrl = PREVIEW_THUMBNAIL_URL,
            title = "Lyrics Artist",
            style = ProfileInfoCardStyle(
                titleMaxLines = 2,
            ),
        )
    }
}
