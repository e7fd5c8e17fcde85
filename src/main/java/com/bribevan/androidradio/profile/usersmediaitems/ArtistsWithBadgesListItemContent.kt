/*
 * Renders the ArtistTileItem at a list index as a full-width row inset by horizontal grid padding;
 * a tap passes the tile's id to onItemClick.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.androidradio.profile.ArtistTileItem
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.RJContentItem

private class ArtistsWithBadgesListItemContent(
    private val items: List<Any?>,
    private val onItemClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Entries here must be ArtistTileItem, unlike the badge row variant, so another type or
        // null fails the cast.
        val item = items[index] as ArtistTileItem
        // No long-press handler is passed, so only taps are reported.
        RJContentItem(
            item = item,
            layout = ItemLayout.Row,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = RJAppTheme.dimensions.gridunit_2),
            onItemClick = { tile -> onItemClick(tile.id) }
        )
    }
}
