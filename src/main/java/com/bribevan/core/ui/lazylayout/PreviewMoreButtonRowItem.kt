/*
 * Builds a row item that shows its title in a MediaItemCard and adds a trailing MoreVert icon
 * button when given a more-click handler. longClickEnabled has no default, so every caller must
 * choose it.
 */
package com.bribevan.core.ui.lazylayout

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.ui.card.MediaItemCard

internal data class PreviewMoreButtonRowItem(
    override val id: String,
    val title: String,
    override val longClickEnabled: Boolean,
    override val clickEnabled: Boolean = true,
) : MoreClickable {
    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) {
        // Defers to MoreClickable's own Content; the drawing itself is in the overload that takes
        // onMoreClick.
        super<MoreClickable>.Content(layout, modifier)
    }

    @Composable
    override fun Content(layout: ItemLayout, onMoreClick: (() -> Unit)?, modifier: Modifier) {
        MediaItemCard(
            title,
            null,
            null,
            null,
            false,
            false,
            modifier,
            icon = {
                if (onMoreClick != null) {
                    // With a null handler the icon slot stays empty, so no button is drawn.
                    RJIconButton(onClick = onMoreClick) {
                        Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                    }
                }
            }
        )
    }
}
