/*
 * Describes a clickable list row whose Content draws a ProfileInfoRow with its title and subtitle;
 * clickEnabled stays true unless the caller turns it off.
 */
package com.bribevan.core.ui.lazylayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.ui.card.ProfileInfoRow

internal data class PreviewRowItem(
    override val id: String,
    val title: String,
    val subtitle: String,
    override val clickEnabled: Boolean = true,
) : ItemUiModel, Clickable {
    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) {
        ProfileInfoRow(title = title, thumbnailUrl = "{url}", subtitle = subtitle, modifier = modifier)
    }
}
