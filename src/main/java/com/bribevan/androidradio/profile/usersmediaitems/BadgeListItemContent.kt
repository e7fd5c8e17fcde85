/*
 * Draws one badge of a lazy list as a full-width row. The class holds the badge list and two
 * callbacks, and the list calls invoke with an item index. A tap goes to onItemClick, and a long
 * press goes to onShareBadgeClick.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.profile.ArtistBadgeItem
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.ItemUiModel
import com.bribevan.core.ui.lazylayout.RJContentItem

internal class BadgeListItemContent(
    private val items: List<ArtistBadgeItem>,
    private val onItemClick: (ItemUiModel) -> Unit,
    private val onShareBadgeClick: (ItemUiModel) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val badge = items[index]
        // Keeps the same click callback across recompositions while onItemClick is unchanged
        val onClick = remember(onItemClick) { { item: ItemUiModel -> onItemClick(item) } }
        // Sharing is bound to the long press, and that callback is passed straight through without
        // remember.
        RJContentItem(
            item = badge,
            layout = ItemLayout.Row,
            modifier = Modifier.fillMaxWidth(),
            onItemClick = onClick,
            onItemLongClick = onShareBadgeClick
        )
    }
}
