/*
 * Sample Clickable item that draws a ProfileInfoCard from its title, subtitle and verified flag in
 * every layout, with clicks enabled by default.
 */
package com.bribevan.core.ui.lazylayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.ui.card.ProfileInfoCard

/** Preview item rendered as a profile info card. */
internal data class PreviewCardItem(
    override val id: String,
    val title: String,
    val subtitle: String,
    val verified: Boolean,
    override val clickEnabled: Boolean = true,
) : ItemUiModel, Clickable {
    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) {
        // The supplied modifier goes to the card, its outermost node.
        ProfileInfoCard(thumbnailUrl = "{url}", title = title, subtitle = subtitle, verified = verified, modifier = modifier)
    }
}
