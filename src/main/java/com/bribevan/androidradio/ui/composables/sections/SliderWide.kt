/*
 * Lays out a horizontal row of wide cards whose width and artwork ratio both depend on a
 * SliderWideLayout. SliderWide remembers a width lambda that calls tileWidth. It passes that
 * lambda to SliderRow with a SpecialItemCard tile and with long clicks turned off. ByCount makes
 * each tile the row width minus a gap allowance from freeGaps and uses 16:9 artwork. Fraction
 * makes each tile 70% of the row width and uses the fixed fraction ratio. The previews show
 * ByCount with all preview items, ByCount with a single item, and Fraction.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.card.SpecialItemCard
import com.bribevan.core.ui.card.SpecialItemCardStyle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

private const val FRACTION_ARTWORK_ASPECT_RATIO = 1.53125f
private const val BY_COUNT_ARTWORK_ASPECT_RATIO = 16f / 9f
/**
 * For example, a 360dp row gives 252dp tiles in Fraction mode, whatever the spacing.
 */
private const val TILE_WIDTH_FRACTION = 0.7f

@Composable
fun SliderWide(
    items: ImmutableList<SliderItem>,
    onItemClick: (SliderItem) -> Unit,
    layout: SliderWideLayout,
    modifier: Modifier = Modifier,
) {
    // Keyed on layout and items because the ByCount width reads items.size. A new list or a new
    // layout rebuilds the lambda.
    val tileWidth = remember(layout, items) {
        { rowWidth: Dp, spacing: Dp ->
            tileWidth(layout, rowWidth, spacing, items.size)
        }
    }
    SliderRow(
        items = items,
        tileWidth = tileWidth,
        onItemClick = onItemClick,
        onItemLongClick = null,
        modifier = modifier,
        tile = { item, tileModifier ->
            SpecialItemCard(
                thumbnailUrl = item.imageUrl,
                title = item.title,
                subtitle = item.subtitle,
                modifier = tileModifier,
                explicit = item.explicit,
                showPremiumBadge = item.showPremiumBadge,
                style = SpecialItemCardStyle(
                    imageRatio = getArtworkAspectRatio(layout),
                    titleStyle = item.titleStyle,
                ),
            )
        },
    )
}

/**
 * Only ByCount uses spacing and itemCount; Fraction ignores both.
 */
private fun tileWidth(layout: SliderWideLayout, rowWidth: Dp, spacing: Dp, itemCount: Int): Dp =
    when (layout) {
        // With a 360dp row and 8dp spacing, 3 items give 6 gaps, so 360 − 48 = 312dp. A single
        // item gives 360 − 16 = 344dp.
        SliderWideLayout.ByCount -> rowWidth - freeGaps(itemCount) * spacing
        SliderWideLayout.Fraction -> rowWidth * TILE_WIDTH_FRACTION
    }

/**
 * A count of 1 maps to 2 gaps and 2 maps to 4. Every other count, 0 included, gets 6, so the
 * allowance stops growing at three items.
 */
private fun freeGaps(itemCount: Int): Int = when {
    itemCount == 1 -> 2
    itemCount == 2 -> 4
    else -> 6
}

/**
 * The ratio is chosen per layout, not per item, so every tile in a row shares one artwork ratio.
 */
private fun getArtworkAspectRatio(layout: SliderWideLayout) = when (layout) {
    SliderWideLayout.ByCount -> BY_COUNT_ARTWORK_ASPECT_RATIO
    SliderWideLayout.Fraction -> FRACTION_ARTWORK_ASPECT_RATIO
}

@Preview(showBackground = true, name = "Wide — By count, gap-aware full bleed")
@Composable
private fun SliderWideByCountPreview() = RJPreviewAppTheme {
    SliderWide(
        items = previewSliderItems,
        onItemClick = {},
        layout = SliderWideLayout.ByCount,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Preview(showBackground = true, name = "Wide — By count, single item full bleed")
@Composable
private fun SliderWideByCountSingleTilePreview() = RJPreviewAppTheme {
    // take(1) exercises the single-item branch of freeGaps, which removes only two spacings.
    SliderWide(
        items = previewSliderItems.take(1).toImmutableList(),
        onItemClick = {},
        layout = SliderWideLayout.ByCount,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Preview(showBackground = true, name = "Wide — Fraction, 70% container width")
@Composable
private fun SliderWideFractionPreview() = RJPreviewAppTheme {
    SliderWide(
        items = previewSliderItems,
        onItemClick = {},
        layout = SliderWideLayout.Fraction,
        modifier = Modifier.fillMaxWidth(),
    )
}
