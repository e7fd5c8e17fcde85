/*
 * Lays out a horizontally scrolling row of fixed-width profile cards, one per media item, and
 * passes the item back through onClick when its card is tapped. The row uses the theme's screen
 * padding and grid spacing. The tile width is shared with SpecialItemsCarousel in the same
 * package.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.ProfileInfoCard
import kotlinx.collections.immutable.ImmutableList

/** A horizontal row of round profile cards (similar artists); a tap hands the item back. */
@Composable
fun ProfileInfoCarousel(
    items: ImmutableList<MediaItemData>,
    onClick: (MediaItemData) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = RJAppTheme.dimensions.screenHorizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2),
    ) {
        // Items are keyed by mediaId, so every item in the list needs a distinct mediaId, because
        // LazyRow throws on a duplicate key.
        items(items, key = { it.mediaId }) { item ->
            ProfileInfoCard(
                thumbnailUrl = item.photoUri.toString(),
                title = item.title,
                subtitle = item.subtitle,
                modifier = Modifier.width(CAROUSEL_ITEM_WIDTH).clickable { onClick(item) },
            )
        }
    }
}

/**
 * This is the width of one tile both here and in SpecialItemsCarousel. Because it is internal,
 * only this module can read it.
 */
internal val CAROUSEL_ITEM_WIDTH = 120.dp
