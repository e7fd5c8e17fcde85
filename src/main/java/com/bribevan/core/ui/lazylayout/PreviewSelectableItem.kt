/*
 * Describes a clickable, selectable item drawn as a ProfileInfoCard from its title and the fixed
 * "{url}" thumbnail; isSelected must be supplied, while clickEnabled defaults to true.
 */
package com.bribevan.core.ui.lazylayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.ui.card.ProfileInfoCard

internal data class PreviewSelectableItem(
    override val id: String,
    val title: String,
    override val isSelected: Boolean,
    override val clickEnabled: Boolean = true,
) : ItemUiModel, Clickable, Selectable {
    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) {
        ProfileInfoCard(title = title, thumbnailUrl = "{url}", modifier = modifier)
    }
}
