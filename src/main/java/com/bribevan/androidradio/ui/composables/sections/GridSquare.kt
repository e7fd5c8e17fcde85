/*
 * Lays out slider items as a grid of equal-width square tiles by splitting the list into rows of a
 * fixed column count and stacking those rows vertically, using the theme's horizontal screen
 * padding as the gap both ways. Each tile passes its own item to the click callback, and short
 * final rows are filled with weighted spacers. The preview renders the grid with sample items in
 * light and dark themes.
 */
package com.bribevan.androidradio.ui.composables.sections

import com.bribevan.core.ui.badge.badgeOffset
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.badge.badgeOffset

import kotlinx.collections.immutable.ImmutableList

/**
 * Grid of square picture tiles, [DEFAULT_COLUMNS] columns by default.
 *
 * Uses a plain rows-of-columns layout rather than a lazy grid.
 * The top padding leaves room for premium badges when any item shows one.
 */
@Composable
fun GridSquare(
    items: ImmutableList<SliderItem>,
    onItemClick: (SliderItem) -> Unit,
    modifier: Modifier = Modifier,
    columns: Int = DEFAULT_COLUMNS,
) {
    val screenHorizontalPadding = RJAppTheme.dimensions.screenHorizontalPadding
    // Recomputed only when items changes; an empty list gives false, so no top space is reserved
    // for badges.
    val showBadge = remember(items) { items.any { it.showPremiumBadge } }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = screenHorizontalPadding,
                top = if (showBadge) badgeOffset(RJAppTheme.dimensions.badgeLarge) else 0.dp,
                end = screenHorizontalPadding,
            ),
        verticalArrangement = Arrangement.spacedBy(screenHorizontalPadding),
        horizontalAlignment = Alignment.Start,
    ) {
        // chunked needs columns of at least one, otherwise it throws. With five items and two
        // columns, the rows hold 2, 2 and 1 items.
        items.chunked(columns).forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(screenHorizontalPadding),
                verticalAlignment = Alignment.Top,
            ) {
                rowItems.forEach { item ->
                    SquareTile(
                        item = item,
                        modifier = Modifier
                            .weight(1f)
                            .clickable { onItemClick(item) },
                    )
                }
                // Pad short final rows so cell widths stay consistent.
                repeat(columns - rowItems.size) {
                    // In the five-item example, the last row gets one spacer, so its lone tile
                    // keeps half the row width rather than stretching across it.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Column count used when callers pass none.
 */
private const val DEFAULT_COLUMNS = 2

@PreviewLightDark
@Composable
private fun GridSquarePreview() {
    RJPreviewAppTheme {
        // The click handler does nothing, since the preview only shows layout.
        GridSquare(items = previewSliderItems, onItemClick = {})
    }
}
