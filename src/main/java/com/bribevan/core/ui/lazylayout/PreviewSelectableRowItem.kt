/*
 * Describes a clickable, selectable row drawn as a MediaItemCard that shows its title; the caller
 * must supply isSelected, and clickEnabled defaults to true.
 */
package com.bribevan.core.ui.lazylayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.ui.card.MediaItemCard

internal data class PreviewSelectableRowItem(
    override val id: String,
    val title: String,
    override val isSelected: Boolean,
    override val clickEnabled: Boolean = true,
) : ItemUiModel, Clickable, Selectable {
    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) {
        MediaItemCard(title, null, null, null, false, false, modifier)
    }
}
