/*
 * Renders a tappable-looking media card: a thumbnail cropped to the style's aspect ratio,
 * optionally overlaid with a premium badge, above a row of text content and a caller-supplied
 * trailing icon. SpecialItemCard composes the private Thumbnail and CardContent, and the style
 * object feeds both the image ratio and the title style. CardContent derives one flag from
 * subtitle, downloaded and explicit, and that flag decides both whether a second line appears and
 * whether the title may wrap to two lines.
 */
package com.bribevan.core.ui.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.badge.RJBadgedBox
import com.bribevan.core.ui.icon.DownloadedIcon
import com.bribevan.core.ui.icon.ExplicitIcon
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.core.ui.text.CardItemSubtitleText
import com.bribevan.core.ui.text.CardItemTitleText

@Composable
fun SpecialItemCard(
    title: String,
    thumbnailUrl: String,
    subtitle: String?,
    style: SpecialItemCardStyle,
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit = {},
    explicit: Boolean = false,
    downloaded: Boolean = false,
    showPremiumBadge: Boolean = false
) {
    Column(modifier) {
        RJBadgedBox(
            showBadge = showPremiumBadge,
            badgeSize = RJAppTheme.dimensions.badgeLarge
        ) {
            Thumbnail(
                url = thumbnailUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(style.imageRatio)
            )
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            // The weight(1f) lets the text column take whatever width the unweighted icon slot
            // leaves, so a wide icon narrows the text rather than being pushed off the row.
            CardContent(
                title = title,
                subtitle = subtitle,
                style = style,
                explicit = explicit,
                downloaded = downloaded,
                modifier = Modifier.weight(1f)
            )
            icon()
        }
    }
}

@Composable
private fun Thumbnail(url: String, modifier: Modifier = Modifier) {
    // A null contentDescription marks the image as decorative for accessibility. Crop fills the
    // ratio-sized box and trims overflow, and the clip then applies the theme's thumbnail shape to
    // those cropped edges.
    LazyImage(
        url = url,
        contentDescription = null,
        modifier = modifier.clip(RJAppTheme.shapes.thumbnail),
        contentScale = ContentScale.Crop
    )
}

@Composable
private fun CardContent(
    title: String,
    subtitle: String?,
    style: SpecialItemCardStyle,
    explicit: Boolean,
    downloaded: Boolean,
    modifier: Modifier = Modifier
) {
    // For example, an empty subtitle with downloaded true still gives true, so the title is capped
    // at one line and the row below shows only the download icon.
    val hasSubtitle =
        !subtitle.isNullOrEmpty() || downloaded || explicit // Keeping title single line if there is any information below
    Column(
        modifier = modifier.padding(
            horizontal = 0.dp,
            vertical = RJAppTheme.dimensions.gridunit_1
        ),
    ) {
        CardItemTitleText(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = RJAppTheme.dimensions.gridunit_0_5,
                    vertical = 0.dp
                ),
            titleStyle = style.titleStyle,
            maxLines = if (hasSubtitle) 1 else 2
        )
        if (hasSubtitle) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = RJAppTheme.dimensions.gridunit_0_5,
                        vertical = 0.dp
                    ),
                horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Indicators appear in a fixed order (downloaded, explicit, then subtitle text).
                // The spacedBy gap is placed only between items actually emitted.
                if (downloaded) {
                    DownloadedIcon(modifier = Modifier.size(RJAppTheme.dimensions.gridunit_2))
                }
                if (explicit) {
                    ExplicitIcon(modifier = Modifier.size(RJAppTheme.dimensions.gridunit_2))
                }
                // This check is repeated because hasSubtitle can be true from the flags alone
                // while the subtitle is null or empty. It also smart-casts the subtitle to a
                // non-null String for the call.
                if (!subtitle.isNullOrEmpty()) {
                    CardItemSubtitleText(text = subtitle, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}
