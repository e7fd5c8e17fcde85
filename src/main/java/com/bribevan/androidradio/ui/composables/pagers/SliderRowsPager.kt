/*
 * Shows media items in a horizontal pager, with several rows per page, in one of three layouts
 * chosen from two flags. toSliderRowsPages splits a flat list into pages, and its rowCount and
 * layout should match the pageRowCount and layout later given to SliderRowsPager. Each page is
 * routed by layout to a single-column page or, for Compact, a page of side-by-side columns. Every
 * item becomes a MediaItemCard whose style and background depend on the layout. The pager's top
 * padding grows only when at least one item shows a premium badge.
 */
package com.bribevan.androidradio.ui.composables.pagers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.common.DisplayShape
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.badge.badgeOffset
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.card.MediaItemCardStyle
import com.bribevan.core.ui.card.defaultMediaItemCardStyle

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Sets the Compact page size to rowCount times this value, and also the number of column slots a
 * Compact page fills with spacers.
 */
private const val COMPACT_COLUMN_COUNT = 2
/**
 * One value serves as the Compact row height, the card height and the thumbnail size, so the
 * thumbnail spans the full card height.
 */
private const val COMPACT_CARD_HEIGHT_IN_DP = 54
private const val PAGER_ITEM_ROW_HEIGHT_IN_DP = 80
/**
 * Only the Standard layout uses this as end padding, so part of the next page shows at the edge.
 */
private const val NEXT_PAGE_SNIPPET_WIDTH_IN_DP = 36
/**
 * Used both for the pager's top inset and for the card style's badgeOffset in Compact, so the
 * reserved space matches where the badge is drawn.
 */
private const val COMPACT_BADGE_OFFSET_IN_DP = 4

internal fun resolveSliderRowsLayout(
    showCount: Boolean,
    useCompactLayout: Boolean,
): SliderRowsLayout {
    // Checks showCount first, so if both flags are true the result is Numbered, not Compact.
    return when {
        showCount -> SliderRowsLayout.Numbered
        useCompactLayout -> SliderRowsLayout.Compact
        else -> SliderRowsLayout.Standard
    }
}

internal fun <T> List<T>.toSliderRowsPages(
    rowCount: Int,
    layout: SliderRowsLayout,
): ImmutableList<ImmutableList<T>> {
    // With rowCount 4, Compact holds 8 items per page, so 10 items become pages of 8 and 2, while
    // Standard gives 4, 4 and 2. An empty list gives no pages, and a non-positive size makes
    // chunked throw.
    val itemsPerPage = when (layout) {
        SliderRowsLayout.Compact -> rowCount * COMPACT_COLUMN_COUNT
        SliderRowsLayout.Standard,
        SliderRowsLayout.Numbered,
        -> rowCount
    }
    return chunked(itemsPerPage)
        .map { page -> page.toImmutableList() }
        .toImmutableList()
}

/**
 * A null subtitle and an empty one both count as absent, which lets the title wrap onto two lines.
 */
internal fun sliderRowTitleMaxLines(subtitle: String?): Int = if (subtitle.isNullOrEmpty()) 2 else 1

@Composable
internal fun SliderRowsPager(
    pagerItems: ImmutableList<ImmutableList<SliderRowItem>>,
    onItemClick: (SliderRowItem) -> Unit,
    layout: SliderRowsLayout,
    pageRowCount: Int,
    modifier: Modifier = Modifier,
) {
    // The page count is read through this lambda, so it follows pagerItems.size after
    // recomposition.
    val sliderRowsPagerState = rememberPagerState { pagerItems.size }

    // Keyed on pagerItems, so the nested scan reruns only when the page list changes.
    val hasPremiumBadge = remember(pagerItems) { pagerItems.any { pageItems ->
        pageItems.any { item -> item.showPremiumBadge }
    } }
    // Top inset leaves room for premium badges drawn above the cards
    val badgeInset = if (hasPremiumBadge) {
        // Compact uses a fixed offset, while the other layouts get theirs from badgeOffset using
        // the theme's small badge size.
        when (layout) {
            SliderRowsLayout.Compact -> COMPACT_BADGE_OFFSET_IN_DP.dp
            SliderRowsLayout.Standard,
            SliderRowsLayout.Numbered,
            -> badgeOffset(RJAppTheme.dimensions.badgeSmall)
        }
    } else {
        0.dp
    }
    // Only Standard leaves end space, so the next page peeks in; Compact and Numbered pages take
    // the full width.
    val pagerPadding = when (layout) {
        SliderRowsLayout.Standard -> PaddingValues(
            end = NEXT_PAGE_SNIPPET_WIDTH_IN_DP.dp,
            top = badgeInset,
        )
        SliderRowsLayout.Compact, SliderRowsLayout.Numbered -> PaddingValues(top = badgeInset)
    }

    // PageSize.Fill makes each page as wide as the pager minus the content padding.
    HorizontalPager(
        modifier = modifier,
        state = sliderRowsPagerState,
        contentPadding = pagerPadding,
        pageSize = PageSize.Fill,
    ) { pageIndex ->
        SliderRowsPagerItem(
            rows = pagerItems[pageIndex],
            onItemClick = onItemClick,
            layout = layout,
            pageIndex = pageIndex,
            pageRowCount = pageRowCount,
        )
    }
}

@Composable
private fun SliderRowsPagerItem(
    rows: ImmutableList<SliderRowItem>,
    onItemClick: (SliderRowItem) -> Unit,
    layout: SliderRowsLayout,
    pageIndex: Int,
    pageRowCount: Int,
    modifier: Modifier = Modifier,
) {
    // Compact items go to a multi-column grid; Standard and Numbered share the single-column page
    // and differ only in track numbers.
    when (layout) {
        SliderRowsLayout.Compact -> CompactSliderRowsPage(
            columns = rows,
            onItemClick = onItemClick,
            pageRowCount = pageRowCount,
            modifier = modifier,
        )
        SliderRowsLayout.Standard,
        SliderRowsLayout.Numbered,
        -> SingleColumnSliderRowsPage(
            rows = rows,
            onItemClick = onItemClick,
            layout = layout,
            pageIndex = pageIndex,
            pageRowCount = pageRowCount,
            modifier = modifier,
        )
    }
}

@Composable
private fun CompactSliderRowsPage(
    columns: ImmutableList<SliderRowItem>,
    onItemClick: (SliderRowItem) -> Unit,
    pageRowCount: Int,
    modifier: Modifier = Modifier,
) {
    val columnSpacing = RJAppTheme.dimensions.gridunit_1_25
    // Fills columns top to bottom: 5 items with pageRowCount 4 give columns of 4 and 1.
    val compactRowSequence = columns.chunked(pageRowCount)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(COMPACT_CARD_HEIGHT_IN_DP.dp * pageRowCount + columnSpacing * (pageRowCount - 1))
            .padding(horizontal = RJAppTheme.dimensions.gridunit_1_5),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_25),
        verticalAlignment = Alignment.Top,
    ) {
        // Each column gets weight 1F, so the columns share the row width equally.
        compactRowSequence.forEach { rows ->
            Column(
                modifier = Modifier.weight(1F),
                verticalArrangement = Arrangement.spacedBy(columnSpacing),
                horizontalAlignment = Alignment.Start,
            ) {
                rows.forEach { item ->
                    SliderRowsPagerItemRow(
                        item = item,
                        trackNumber = null,
                        layout = SliderRowsLayout.Compact,
                        onItemClick = { onItemClick(item) },
                        modifier = Modifier.height(COMPACT_CARD_HEIGHT_IN_DP.dp),
                    )
                }
            }
        }
        // Empty columns keep the column width on a partially filled page
        repeat(COMPACT_COLUMN_COUNT - compactRowSequence.size) {
            // With 3 items and pageRowCount 4 there is one column, so one spacer is added and that
            // column keeps half the width.
            Spacer(modifier = Modifier.weight(1F))
        }
    }
}

@Composable
private fun SingleColumnSliderRowsPage(
    rows: ImmutableList<SliderRowItem>,
    onItemClick: (SliderRowItem) -> Unit,
    layout: SliderRowsLayout,
    pageIndex: Int,
    pageRowCount: Int,
    modifier: Modifier = Modifier,
) {
    // The height is fixed at 80dp per row, so 4 rows give 320dp whatever the item count; rows
    // stack from the top with no extra height of their own.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height((PAGER_ITEM_ROW_HEIGHT_IN_DP * pageRowCount).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        rows.forEachIndexed { index, item ->
            SliderRowsPagerItemRow(
                item = item,
                trackNumber = if (layout == SliderRowsLayout.Numbered) {
                    // Numbering continues across pages: with pageRowCount 4, the first row of page
                    // 1 is 1 × 4 + 0 + 1 = 5. This holds while every earlier page is full, as
                    // toSliderRowsPages produces.
                    pageIndex * pageRowCount + index + 1
                } else {
                    null
                },
                layout = layout,
                onItemClick = { onItemClick(item) },
            )
        }
    }
}

@Composable
private fun SliderRowsPagerItemRow(
    item: SliderRowItem,
    trackNumber: Int?,
    layout: SliderRowsLayout,
    onItemClick: (SliderRowItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Turns an empty subtitle into null, so the card and the title line count treat it the same as
    // a missing one.
    val subtitle = item.subtitle?.takeIf { subtitleText -> subtitleText.isNotEmpty() }

    // Every card here is shown as not downloaded and with no description; only the fields from the
    // item vary.
    MediaItemCard(
        title = item.title,
        subtitle = subtitle,
        description = null,
        thumbnailUrl = item.thumbnailUrl,
        downloaded = false,
        explicit = item.explicit,
        trackNumber = trackNumber,
        modifier = modifier
            .fillMaxWidth()
            .then(
                when (layout) {
                    // Compact draws its own background shape behind the card, since the style
                    // makes the card background transparent.
                    SliderRowsLayout.Compact -> Modifier.background(
                        color = RJAppTheme.colorScheme.compactMediaCardBackground,
                        shape = RJAppTheme.shapes.compactMediaCard,
                    )
                    SliderRowsLayout.Standard, SliderRowsLayout.Numbered -> Modifier
                }
            ),
        style = sliderRowsMediaItemCardStyle(
            shape = item.shape,
            layout = layout,
            titleMaxLines = sliderRowTitleMaxLines(subtitle),
        ),
        showPremiumBadge = item.showPremiumBadge,
        playbackState = item.playbackState,
        onClick = { onItemClick(item) },
    )
}

@Composable
private fun sliderRowsMediaItemCardStyle(
    shape: DisplayShape,
    layout: SliderRowsLayout,
    titleMaxLines: Int,
): MediaItemCardStyle {
    // Starts from the theme default and overrides it; Compact then layers a second copy that keeps
    // the thumbnail shape and title line count but replaces the text style and sizing.
    val baseStyle = RJAppTheme.defaultMediaItemCardStyle()
    var sliderRowsStyle = baseStyle.copy(
        titleTextStyle = RJAppTheme.typography.bodyMedium,
        backgroundColor = Color.Transparent,
        thumbnailShape = when (shape) {
            DisplayShape.CIRCLE -> CircleShape
            // For rounded corners, Compact uses the same shape as its card background so the
            // thumbnail corners line up; the other layouts use the theme's thumbnail shape.
            DisplayShape.ROUNDED_CORNERS -> when (layout) {
                SliderRowsLayout.Compact -> RJAppTheme.shapes.compactMediaCard
                SliderRowsLayout.Standard, SliderRowsLayout.Numbered -> RJAppTheme.shapes.thumbnail
            }
        },
        titleMaxLines = titleMaxLines,
    )
    if (layout == SliderRowsLayout.Compact) {
        sliderRowsStyle = sliderRowsStyle.copy(
            titleTextStyle = RJAppTheme.typography.bodySmall,
            cardPaddingValues = PaddingValues(end = RJAppTheme.dimensions.gridunit_1_25),
            medElementSpacing = RJAppTheme.dimensions.gridunit_1_25,
            thumbnailSize = COMPACT_CARD_HEIGHT_IN_DP.dp,
            badgeOffset = COMPACT_BADGE_OFFSET_IN_DP.dp,
        )
    }

    return sliderRowsStyle
}

@PreviewLightDark
@Composable
private fun StandardPagePreview() {
    // Four items with pageRowCount 4 fill exactly one Standard page.
    SliderRowsPagerPreview(
        itemCount = 4,
        layout = SliderRowsLayout.Standard,
    )
}

@PreviewLightDark
@Composable
private fun CompactFullPagePreview() {
    // Eight items make two full Compact columns of four.
    SliderRowsPagerPreview(
        itemCount = 8,
        layout = SliderRowsLayout.Compact,
    )
}

@PreviewLightDark
@Composable
private fun CompactPartialPagePreview() {
    // Five items split into columns of 4 and 1, so both column slots are used and no spacer is
    // added.
    SliderRowsPagerPreview(
        itemCount = 5,
        layout = SliderRowsLayout.Compact,
    )
}

@Composable
private fun SliderRowsPagerPreview(itemCount: Int, layout: SliderRowsLayout) {
    // Builds one page directly instead of using toSliderRowsPages, so each preview shows all its
    // items on a single page.
    val items = (1..itemCount).map { index -> previewSliderRow(index) }.toImmutableList()
    RJPreviewAppTheme {
        SliderRowsPager(
            pagerItems = listOf(items).toImmutableList(),
            layout = layout,
            pageRowCount = 4,
            onItemClick = {},
        )
    }
}

/**
 * Even indices get a subtitle and a one-line title; odd indices show a premium badge, so each
 * preview includes the badge inset.
 */
private fun previewSliderRow(index: Int) = SliderRowItem(
    id = "preview-$index",
    thumbnailUrl = "{url}",
    title = "Slider row item $index",
    subtitle = if (index % 2 == 0) "Artist" else null,
    showPremiumBadge = index % 2 == 1,
)
