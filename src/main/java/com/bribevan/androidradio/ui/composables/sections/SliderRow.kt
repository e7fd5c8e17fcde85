/*
 * Renders a horizontally scrolling row of caller-drawn tiles, one per item, all given the same
 * width by the caller's tileWidth function. The row is padded and spaced by the theme's screen
 * padding, and gets extra top padding only when some item shows a premium badge.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.combinedClickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.badge.badgeOffset
import com.bribevan.core.ui.lazylayout.toUniqueKeys

import kotlinx.collections.immutable.ImmutableList

@Composable
fun SliderRow(
    items: ImmutableList<SliderItem>,
    tileWidth: (maxWidth: Dp, screenHorizontalPadding: Dp) -> Dp,
    onItemClick: (SliderItem) -> Unit,
    onItemLongClick: ((SliderItem) -> Unit)?,
    modifier: Modifier = Modifier,
    tile: @Composable (SliderItem, Modifier) -> Unit,
) {
    val screenHorizontalPadding = RJAppTheme.dimensions.screenHorizontalPadding
    // Keys are built from item ids once per items list and looked up by position below, so they
    // must keep the same order and size as items.
    val itemKeys = remember(items) { items.toUniqueKeys { it.id } }
    // A single badged item is enough to add the top offset to the whole row.
    val hasPremiumBadge = remember(items) { items.any { it.showPremiumBadge } }
    // Reserve room above the row so premium badges are not clipped
    val premiumBadgeOffset = if (hasPremiumBadge) badgeOffset(RJAppTheme.dimensions.badgeLarge) else 0.dp

    BoxWithConstraints(modifier = modifier) {
        // tileWidth gets the row's available width and the screen padding, and its result is
        // shared by every tile.
        val width = tileWidth(maxWidth, screenHorizontalPadding)
        LazyRow(
            contentPadding =
                PaddingValues(
                    start = screenHorizontalPadding,
                    top = premiumBadgeOffset,
                    end = screenHorizontalPadding,
                ),
            horizontalArrangement = Arrangement.spacedBy(screenHorizontalPadding),
        ) {
            itemsIndexed(items, key = { index, _ -> itemKeys[index] }) { _, item ->
                val longClickAction = if (onItemLongClick != null && item.longClickEnabled) {
                    { onItemLongClick(item) }
                } else null
                // The tile must apply this modifier, or it loses its width and click handling.
                tile(
                    item,
                    Modifier
                        .width(width)
                        .combinedClickable(
                            onClick = { onItemClick(item) },
                            onLongClick = longClickAction,
                        ),
                )
            }
        }
    }
}
