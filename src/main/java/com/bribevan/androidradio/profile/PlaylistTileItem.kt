/*
 * Wraps one playlist's display fields as a list item that draws itself according to the layout it
 * is handed. The same title, subtitle and thumbnail feed a card composable or a row composable,
 * and the modifier from the caller is passed through unchanged.
 */
package com.bribevan.androidradio.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.card.SpecialItemCard
import com.bribevan.core.ui.card.SpecialItemCardStyle
import com.bribevan.core.ui.lazylayout.Clickable
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.ItemUiModel

/** A playlist tile shown as a card or a row. */
data class PlaylistTileItem(
    override val id: String,
    val thumbnailUrl: String,
    val title: String,
    val subtitle: String,
    override val clickEnabled: Boolean = true,
) : ItemUiModel, Clickable {

    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) {
        when (layout) {
            // An image ratio of 1f asks the card for a square thumbnail.
            ItemLayout.Card -> SpecialItemCard(
                title = title,
                thumbnailUrl = thumbnailUrl,
                subtitle = subtitle,
                style = SpecialItemCardStyle(imageRatio = 1f),
                modifier = modifier,
            )
            // The tile holds no description, download or explicit data, so the row always gets
            // null and false for these.
            ItemLayout.Row -> MediaItemCard(
                title = title,
                subtitle = subtitle,
                description = null,
                thumbnailUrl = thumbnailUrl,
                downloaded = false,
                explicit = false,
                modifier = modifier,
            )
        }
    }
}
