/*
 * Adapts a MediaCardState to a MoreClickable grid item that renders as a MediaTile, with its id
 * and click flags derived from that state.
 */
package com.bribevan.androidradio.library.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.ui.composables.cards.MediaTile
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.MoreClickable

data class LibraryMediaGridItem(
    val state: MediaCardState
) : MoreClickable {

    override val id = state.id.toString()

    /**
     * Defers to the MoreClickable default for the overload that has no more-click callback.
     */
    @Composable
    override fun Content(
        layout: ItemLayout,
        modifier: Modifier
    ) = super.Content(layout, modifier)

    @Composable
    override fun Content(
        layout: ItemLayout,
        onMoreClick: (() -> Unit)?,
        modifier: Modifier
    ) {
        // onMoreClick comes from the caller rather than from the state, and a null thumbnail URL
        // stays null.
        MediaTile(
            layout = layout,
            title = state.title,
            subtitle = state.subtitle,
            thumbnailUrl = state.thumbnailUrl?.toString(),
            downloaded = state.downloaded,
            explicit = state.explicit,
            showPremiumBadge = state.showPremiumBadge,
            onMoreClick = onMoreClick,
            modifier = modifier
        )
    }

    /**
     * A disabled state turns off ordinary clicks.
     */
    override val clickEnabled: Boolean = !state.disabled
    /**
     * Long click is on only when the state carries a more-options handler.
     */
    override val longClickEnabled: Boolean = state.moreOptionsClicked != null

}
