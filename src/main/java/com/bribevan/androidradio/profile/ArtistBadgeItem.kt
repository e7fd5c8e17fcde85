/*
 * Renders an artist badge entry as a colored card. ArtistBadgeItem's Content passes the item to
 * ArtistBadgeCard, which draws BadgeCardContent and, if a callback is present, an options button
 * on top. BadgeCardContent places a text column beside a circular photo with an overlapping badge,
 * and badgeRankText builds the bolded rank line. A non-null options callback both shows the button
 * and widens the end padding.
 */
package com.bribevan.androidradio.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.MoreClickable

/**
 * List model for one badge card; a null month drops the month from the rank line.
 */
data class ArtistBadgeItem(
    override val id: String,
    val name: String,
    val photoUrl: String,
    val badgeUrl: String,
    val month: String?,
    val backgroundColor: Color,
    val shareEnabled: Boolean = false,
    override val clickEnabled: Boolean = true,
) : MoreClickable {
    /**
     * Long press is offered only for items built with shareEnabled set, so a default item has no
     * long-click action.
     */
    override val longClickEnabled: Boolean
        get() = shareEnabled

    @Composable
    override fun Content(layout: ItemLayout, onMoreClick: (() -> Unit)?, modifier: Modifier) {
        // The large-shape clip comes before the caller's modifier, and ArtistBadgeCard adds its
        // background after that, so the colored fill is drawn inside the rounded clip.
        ArtistBadgeCard(
            item = this,
            onOptionsClick = onMoreClick,
            modifier = Modifier.clip(RJAppTheme.shapes.large).then(modifier),
        )
    }
}

private val BadgeCardMinHeight = 100.dp

private val BadgePhotoSize = 100.dp
private val BadgeImageRaise = 10.dp

private const val BADGE_IMAGE_SIZE_FRACTION = 0.65f
private const val BADGE_IMAGE_OVERHANG_FRACTION = 0.3f

/**
 * Profile card with a colored background. The optional options button is anchored to
 * the top-end of the card; when it is shown, the content gets extra end padding.
 */
@Composable
fun ArtistBadgeCard(
    item: ArtistBadgeItem,
    onOptionsClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // One content color is shared by every text line and the more icon.
    val contentColor = RJAppTheme.colorScheme.onPrimary
    Box(
        modifier = modifier.background(color = item.backgroundColor),
    ) {
        // End padding doubles from gridunit_2_5 to gridunit_5 when the options button is present,
        // which keeps the text clear of the button anchored at the top end.
        BadgeCardContent(
            item = item,
            contentColor = contentColor,
            modifier = Modifier.padding(
                start = RJAppTheme.dimensions.gridunit_2_5,
                top = RJAppTheme.dimensions.gridunit_2_5,
                end = if (onOptionsClick != null) RJAppTheme.dimensions.gridunit_5 else RJAppTheme.dimensions.gridunit_2_5,
                bottom = RJAppTheme.dimensions.gridunit_2_5,
            ),
        )
        // The button is declared after the content inside the Box, so it is drawn above it.
        if (onOptionsClick != null) {
            RJIconButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(RJAppTheme.dimensions.gridunit_6),
                onClick = onOptionsClick,
            ) {
                RJIcon(
                    icon = RJIcons.moreVert,
                    style = RJIconStyle(tint = contentColor),
                )
            }
        }
    }
}

@Composable
private fun BadgeCardContent(
    item: ArtistBadgeItem,
    contentColor: Color,
    modifier: Modifier = Modifier,
) {
    // heightIn holds the card at a minimum of 100dp, the photo's size. CenterVertically centers
    // the photo beside a taller text column when the name wraps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = BadgeCardMinHeight),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the column the width left after the fixed photo and the spacing, so
        // long text ellipsizes instead of pushing the photo out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
            horizontalAlignment = Alignment.Start,
        ) {
            RJText(
                text = stringResource(R.string.top_listener_of),
                style = RJAppTheme.typography.headlineEmphasizedSmall,
                color = contentColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            RJText(
                text = item.name,
                style = RJAppTheme.typography.headlineEmphasizedSmall,
                color = contentColor,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // This takes the AnnotatedString from badgeRankText, so the bold span is kept.
            androidx.compose.material3.Text(
                text = badgeRankText(month = item.month),
                style = RJAppTheme.typography.bodyMedium,
                color = contentColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }

        // With the constants, the badge is 100 × 0.65 = 65dp square and is shifted 100 × 0.3 =
        // 30dp toward the start and 10dp up. offset only moves drawing, so the Row still measures
        // this box as 100dp and the badge can spill past it.
        Box(modifier = Modifier.size(BadgePhotoSize)) {
            // Avatar circle.
            LazyImage(
                url = item.photoUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .matchParentSize()
                    .clip(CircleShape),
            )
            // Badge image overlapping the top-start of the avatar.
            LazyImage(
                url = item.badgeUrl,
                contentDescription = null,
                modifier = Modifier
                    .offset(
                        x = -BadgePhotoSize * BADGE_IMAGE_OVERHANG_FRACTION,
                        y = -BadgeImageRaise,
                    )
                    .size(BadgePhotoSize * BADGE_IMAGE_SIZE_FRACTION),
            )
        }
    }
}

/**
 * The month and the top-percent label joined as a pair, with the top-percent part semibold.
 * Without a month only the top-percent label is shown.
 */
@Composable
private fun badgeRankText(month: String?): AnnotatedString = buildAnnotatedString {
    val topPart = stringResource(R.string.badge_top_percent)
    val full = if (month != null) {
        stringResource(R.string.dot_separated_pair, month, topPart)
    } else {
        topPart
    }
    append(full)
    // The span covers the last topPart.length characters, so it falls on the label only while
    // dot_separated_pair puts its second argument last. For example, a 6-character label in a
    // 17-character string bolds indices 11 to 17. With a null month, full equals topPart, start is
    // 0 and all the text is bold.
    addStyle(
        style = SpanStyle(fontWeight = FontWeight.SemiBold),
        start = full.length - topPart.length,
        end = full.length,
    )
}

/**
 * Shared preview fixture with a month and no share flag. The previews change only the callback, or
 * the name through copy.
 */
private fun previewArtistBadgeItem() = ArtistBadgeItem(
    id = "preview",
    photoUrl = "",
    badgeUrl = "",
    name = "SampleListener123",
    month = "December",
    backgroundColor = Color(0xFF4A494C),
)

@Preview
@Composable
private fun ArtistBadgeItemPreview() {
    RJPreviewAppTheme {
        ArtistBadgeCard(
            item = previewArtistBadgeItem(),
            onOptionsClick = null,
        )
    }
}

@Preview
@Composable
private fun ArtistBadgeItemShareablePreview() {
    RJPreviewAppTheme {
        // A non-null callback, even a no-op, is enough to show the options button and the wider
        // end padding.
        ArtistBadgeCard(
            item = previewArtistBadgeItem(),
            onOptionsClick = {},
        )
    }
}

@Preview
@Composable
private fun ArtistBadgeItemLongNamePreview() {
    RJPreviewAppTheme {
        ArtistBadgeCard(
            item = previewArtistBadgeItem().copy(
                name = "A Remarkably Long Artist Name That Wraps",
            ),
            onOptionsClick = null,
        )
    }
}
