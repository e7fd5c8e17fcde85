/*
 * Draws a horizontally scrolling row of fixed-width media tiles. Each tile's image ratio comes
 * from the style's tile type, and explicit and premium badges come from the item's flags. A tap
 * calls onClick and a long press calls onLongPress, each with that tile's item. The padding,
 * spacing and CAROUSEL_ITEM_WIDTH match ProfileInfoCarousel, so both rows have the same tile
 * width.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.SpecialItemCard
import com.bribevan.core.ui.card.SpecialItemCardStyle
import kotlinx.collections.immutable.ImmutableList

/** The tile shape of a special items carousel. */
enum class SpecialItemCarouselType(val imageRatio: Float) {
    /**
     * This is the only tile type. Its ratio of 1 is copied into SpecialItemCardStyle as
     * imageRatio.
     */
    SQUARE_ITEM(1f),
}

/**
 * The tile type is the style's only setting, and it defaults to the one value the enum has.
 */
data class SpecialItemsCarouselStyle(val type: SpecialItemCarouselType = SpecialItemCarouselType.SQUARE_ITEM)

/** A horizontal row of album/playlist/podcast tiles; tap and long press hand the item back. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SpecialItemsCarousel(
    items: ImmutableList<MediaItemData>,
    style: SpecialItemsCarouselStyle,
    onClick: (MediaItemData) -> Unit,
    onLongPress: (MediaItemData) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = RJAppTheme.dimensions.screenHorizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2),
    ) {
        // Keys are mediaIds and must be distinct. A null title is passed as an empty string, while
        // subtitle is passed as it is. combinedClickable is what needs the
        // ExperimentalFoundationApi opt-in.
        items(items, key = { it.mediaId }) { item ->
            SpecialItemCard(
                title = item.title.orEmpty(),
                thumbnailUrl = item.photoUri.toString(),
                subtitle = item.subtitle,
                style = SpecialItemCardStyle(imageRatio = style.type.imageRatio),
                explicit = item.explicit,
                showPremiumBadge = item.showPremiumBadge,
                modifier = Modifier
                    .width(CAROUSEL_ITEM_WIDTH)
                    .combinedClickable(onClick = { onClick(item) }, onLongClick = { onLongPress(item) }),
            )
        }
    }
}
