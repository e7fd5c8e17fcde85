/*
 * RecyclerView row that renders a carousel of square items through Compose inside a ComposeView.
 * Construction fixes the disposal strategy, and each bind replaces the displayed content. Taps and
 * long presses both go out through the single onClick callback, told apart by their Action
 * subtype.
 */
package com.bribevan.androidradio.adapters

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.androidradio.artist.ui.model.SquareItemCarousel
import com.bribevan.androidradio.common.viewholders.MediaItemViewHolder
import com.bribevan.androidradio.ui.screens.details.composables.SpecialItemCarouselType
import com.bribevan.androidradio.ui.screens.details.composables.SpecialItemsCarousel
import com.bribevan.androidradio.ui.screens.details.composables.SpecialItemsCarouselStyle
import com.bribevan.core.designsystem.theme.RJAppTheme
import kotlinx.collections.immutable.toImmutableList

class SquareItemsCarouselViewHolder(
    val composeView: ComposeView,
    private val onClick: (MediaItemViewHolder.Action) -> Unit
) : RecyclerView.ViewHolder(composeView) {
    init {
        // Disposal follows the view tree's lifecycle instead of window detachment, so scrolling a
        // row off screen and back does not rebuild its composition.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    fun bind(carousel: SquareItemCarousel) {
        // Setting content again on rebind swaps the old carousel for the new items.
        composeView.setContent {
            RJAppTheme {
                SpecialItemsCarousel(
                    items = carousel.items.toImmutableList(),
                    style = SpecialItemsCarouselStyle(type = SpecialItemCarouselType.SQUARE_ITEM),
                    onClick = { onClick(MediaItemViewHolder.Action.ItemClicked(it)) },
                    onLongPress = { onClick(MediaItemViewHolder.Action.ItemLongPressed(it)) },
                )
            }
        }
    }
}
