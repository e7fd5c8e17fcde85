package com.bribevan.core.ui.lazylayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.ui.card.ProfileInfoRow

/**
 * Draws a ProfileInfoRow from the title, and clickEnabled defaults to
 * true.
 */
internal data class PreviewItem(
    override val id: String,
    val title: String,
    override val clickEnabled: Boolean = true,
) : ItemUiModel, Clickable {
    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) {
        ProfileInfoRow(title = title, thumbnailUrl = "{url}", modifier = modifier)
    }
}
