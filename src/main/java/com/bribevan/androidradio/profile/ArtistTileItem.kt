/*
 * Model for an artist tile that draws a profile card or a profile row, depending on the layout it
 * is given.
 */
package com.bribevan.androidradio.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.core.ui.card.ProfileInfoCard
import com.bribevan.core.ui.card.ProfileInfoRow
import com.bribevan.core.ui.lazylayout.Clickable
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.ItemUiModel

data class ArtistTileItem(
    override val id: String,
    val thumbnailUrl: String,
    val name: String,
    val badgeUrl: String? = null,
    override val clickEnabled: Boolean = true,
) : ItemUiModel, Clickable {
    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) {
        // The card and row helpers take the name and thumbnail in different positional orders, so
        // keep each call matched when editing.
        when (layout) {
            ItemLayout.Card -> ProfileInfoCard(thumbnailUrl, modifier, name)
            ItemLayout.Row -> ProfileInfoRow(name, thumbnailUrl, modifier)
        }
    }
}
