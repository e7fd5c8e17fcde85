/*
 * Renders the ArtistBadgeItem at a list index as a full-width row. A tap sends the item's id to
 * onItemClick, and a long press sends the same id to onShareBadgeClick.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.androidradio.profile.ArtistBadgeItem
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.RJContentItem

private class ArtistsWithBadgesListIndexedItemContent(
    private val items: List<Any?>,
    private val onItemClick: (String) -> Unit,
    private val onShareBadgeClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The entry must be an ArtistBadgeItem, so any other value or null fails the cast before
        // anything is drawn.
        val item = items[index] as ArtistBadgeItem
        // Padding sits on the wrapping Box, so the row's fillMaxWidth fills only the width left
        // inside it.
        Box(
            modifier = Modifier.padding(
                horizontal = RJAppTheme.dimensions.gridunit_2,
                vertical = RJAppTheme.dimensions.gridunit_1
            )
        ) {
            RJContentItem(
                item = item,
                layout = ItemLayout.Row,
                modifier = Modifier.fillMaxWidth(),
                onItemClick = { badgeItem -> onItemClick(badgeItem.id) },
                onItemLongClick = { badgeItem -> onShareBadgeClick(badgeItem.id) }
            )
        }
    }
}
