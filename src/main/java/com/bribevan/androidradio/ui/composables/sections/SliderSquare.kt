/*
 * Lays out a horizontal row of tiles sized so that two and a half tiles fit across the row, and
 * picks a card for each tile from the item's shape. SliderSquare hands SliderRow two lambdas. One
 * turns a row width and a spacing into a tile width. The other draws each item through SquareTile
 * using the modifier SliderRow passes in. SquareTile chooses a square-artwork SpecialItemCard for
 * rounded corners and a ProfileInfoCard for circles. The two previews render the same preview
 * items, first as given and then with every shape set to circle.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import com.bribevan.androidradio.common.DisplayShape
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.card.ProfileInfoCard
import com.bribevan.core.ui.card.ProfileInfoCardStyle
import com.bribevan.core.ui.card.SpecialItemCard
import com.bribevan.core.ui.card.SpecialItemCardStyle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * After the gaps are removed, 2.5 tiles fill the row width, so the third visible tile is cut in
 * half at the edge.
 */
private const val VISIBLE_TILES = 2.5f
/**
 * Three spacings are always taken off, however many items the row holds.
 */
private const val VISIBLE_GAPS = 3
private const val ARTWORK_ASPECT_RATIO = 1f

/**
 * Horizontal slider of square tiles (default artwork ratio is 1:1).
 */
@Composable
fun SliderSquare(
    items: ImmutableList<SliderItem>,
    onItemClick: (SliderItem) -> Unit,
    modifier: Modifier = Modifier,
    onItemLongClick: ((SliderItem) -> Unit)? = null,
) {
    // With no keys, remember keeps one lambda across recompositions. The lambda reads only
    // constants, so it never needs replacing. For example, a 360dp row with 8dp spacing gives (360
    // − 3 × 8) / 2.5 = 134.4dp per tile.
    val tileWidth = remember {
        { rowWidth: Dp, spacing: Dp -> (rowWidth - (spacing * VISIBLE_GAPS)) / VISIBLE_TILES }
    }
    SliderRow(
        items = items,
        tileWidth = tileWidth,
        onItemClick = onItemClick,
        onItemLongClick = onItemLongClick,
        modifier = modifier,
        tile = { item, tileModifier ->
            SquareTile(item = item, modifier = tileModifier)
        },
    )
}

@Composable
fun SquareTile(
    item: SliderItem,
    modifier: Modifier = Modifier,
) {
    // Each item picks its card from its own shape, so one row can mix both card types.
    when (item.shape) {
        DisplayShape.ROUNDED_CORNERS -> {
            // An imageRatio of 1 keeps the artwork square. Only this branch passes the explicit
            // and premium badge flags on.
            SpecialItemCard(
                thumbnailUrl = item.imageUrl,
                title = item.title,
                subtitle = item.subtitle,
                modifier = modifier,
                explicit = item.explicit,
                showPremiumBadge = item.showPremiumBadge,
                style = SpecialItemCardStyle(
                    imageRatio = ARTWORK_ASPECT_RATIO,
                    titleStyle = item.titleStyle,
                ),
            )
        }

        DisplayShape.CIRCLE -> {
            // The title may wrap to two lines only when the subtitle is null or empty. A subtitle
            // of "" gives 2, and any non-empty subtitle gives 1.
            ProfileInfoCard(
                modifier = modifier,
                thumbnailUrl = item.imageUrl,
                title = item.title,
                subtitle = item.subtitle,
                style = ProfileInfoCardStyle(
                    titleStyle = item.titleStyle,
                    titleMaxLines = if (item.subtitle.orEmpty().isNotEmpty()) 1 else 2,
                ),
            )
        }
    }
}

// default mode = square + wrapped (title double-lined)
@Preview(showBackground = true, name = "Square — Default (wrapped)")
@Composable
private fun SliderSquarePreview() = RJPreviewAppTheme {
    SliderSquare(
        items = previewSliderItems,
        onItemClick = {},
        onItemLongClick = {},
        modifier = Modifier.fillMaxWidth(),
    )
}

// circle + wrapped (title double-lined)
@Preview(showBackground = true, name = "Square — Circle")
@Composable
private fun SliderSquareCirclePreview() = RJPreviewAppTheme {
    // Copies every preview item with shape CIRCLE, so every tile goes through the ProfileInfoCard
    // branch.
    SliderSquare(
        items = previewSliderItems.map { it.copy(shape = DisplayShape.CIRCLE) }.toImmutableList(),
        onItemClick = {},
        onItemLongClick = {},
        modifier = Modifier.fillMaxWidth(),
    )
}
