/*
 * Renders the body of a sheet that promotes Premium for a piece of content. From top to bottom it
 * shows a branded header, artwork, the given title, an optional subtitle, a fixed description and
 * a button. The button is the only way out to callers, through onGetPremium, and the column keeps
 * no state beyond its own scroll position. Two previews render the layout with and without a
 * subtitle.
 */
package com.bribevan.androidradio.billing.ui.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

/**
 * Sheet body asking the user to get Premium for restricted content: branding row, artwork,
 * title, optional subtitle, description and a "get Premium" button.
 */
@Composable
fun PremiumContentSheetContent(
    title: String,
    subtitle: String?,
    artworkUrl: String?,
    modifier: Modifier = Modifier,
    onGetPremium: () -> Unit,
) {
    // Theme dimensions are read once so every spacer and size below uses the same grid units.
    val dimensions = RJAppTheme.dimensions
    // The nested-scroll interop connection comes before verticalScroll so scrolling in this column
    // can be passed to a View-based scrolling parent that hosts it, such as a sheet. Both paddings
    // come after verticalScroll, so they belong to the scrolled content and the bottom gap only
    // shows once the user reaches the end.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .nestedScroll(rememberNestedScrollInteropConnection())
                .verticalScroll(rememberScrollState())
                .padding(horizontal = dimensions.gridunit_4)
                .padding(bottom = dimensions.gridunit_5),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The header row is centred by the column and sized to its content, with one grid unit
        // between the icon and the label.
        Row(
            horizontalArrangement = Arrangement.spacedBy(dimensions.gridunit_1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description because the Premium label beside it carries the
            // text.
            RJIcon(
                icon = R.drawable.ic_rj_head_no_padding,
                contentDescription = null,
                modifier = Modifier.size(dimensions.gridunit_3),
                style = RJIconStyle(tint = RJAppTheme.colorScheme.primary),
            )
            RJText(
                text = stringResource(R.string.rj_premium),
                color = RJAppTheme.colorScheme.primary,
                style = RJAppTheme.typography.titleSmall,
            )
        }

        Spacer(Modifier.height(dimensions.gridunit_3))
        // The placeholder and error images are the same resource, so loading and a failed load
        // look identical. Crop fills the fixed artwork square even when the image has a different
        // aspect ratio.
        LazyImage(
            url = artworkUrl,
            contentDescription = null,
            modifier = Modifier.size(dimensions.artworkMedium).clip(RJAppTheme.shapes.thumbnail),
            contentScale = ContentScale.Crop,
            placeholderResId = RJIcons.queueItemPlaceholder.resourceId,
            errorResId = RJIcons.queueItemPlaceholder.resourceId,
        )
        Spacer(Modifier.height(dimensions.gridunit_3))
        RJText(
            text = title,
            color = RJAppTheme.colorScheme.textPrimary,
            textAlign = TextAlign.Center,
            style = RJAppTheme.typography.titleLarge,
        )
        // isNullOrBlank treats null, an empty string and whitespace alike. In all three cases the
        // spacer is skipped too, so no empty gap is left under the title.
        if (!subtitle.isNullOrBlank()) {
            Spacer(Modifier.height(dimensions.gridunit_0_75))
            RJText(
                text = subtitle,
                color = RJAppTheme.colorScheme.textSecondary,
                textAlign = TextAlign.Center,
                style = RJAppTheme.typography.bodyLarge,
            )
        }
        Spacer(Modifier.height(dimensions.gridunit_3))
        RJText(
            text = stringResource(R.string.premium_content_sheet_description),
            color = RJAppTheme.colorScheme.textSecondary,
            textAlign = TextAlign.Center,
            style = RJAppTheme.typography.bodyLarge,
        )
        Spacer(Modifier.height(dimensions.gridunit_4))
        // widthIn(max) comes before fillMaxWidth, so the button fills the width only up to
        // buttonMaxWidth. On a wide screen it stays capped and centred. heightIn with a single
        // positional argument sets a minimum height, not a fixed one.
        RJButton(
            onClick = onGetPremium,
            modifier =
                Modifier
                    .widthIn(max = dimensions.buttonMaxWidth)
                    .fillMaxWidth()
                    .heightIn(dimensions.buttonHeightLarge),
        ) {
            RJText(text = stringResource(R.string.radio_premium_button_get_premium))
        }
    }
}

/**
 * The preview passes a null artworkUrl, so it shows whatever LazyImage renders without a URL.
 */
@Composable
@Preview(showBackground = true)
private fun PremiumContentSheetContentPreview() {
    RJPreviewAppTheme {
        PremiumContentSheetContent(
            title = "Track title",
            subtitle = "Obscured Artist Name",
            artworkUrl = null,
            onGetPremium = {},
        )
    }
}

/**
 * With a null subtitle, this preview checks that the title is followed directly by the description
 * spacing.
 */
@Preview(showBackground = true)
@Composable
private fun PremiumContentSheetContentNoSubtitlePreview() {
    RJPreviewAppTheme {
        PremiumContentSheetContent(
            title = "Track title",
            subtitle = null,
            artworkUrl = null,
            onGetPremium = {},
        )
    }
}
