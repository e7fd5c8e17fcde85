package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.profile.PlaylistTileItem
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.card.MediaItemCardStyle
import com.bribevan.core.ui.card.defaultMediaItemCardStyle
import kotlinx.collections.immutable.ImmutableList

@Composable
private fun <T> ProfileGrid(
    list: ImmutableList<T>,
    columns: Int,
    itemContent: @Composable (global: Int, item: T) -> Unit,
) {
    // Pairing each item with its index before chunking keeps positions global across rows. Five
    // items in 2 columns give rows [0,1], [2,3], [4]. chunked throws when columns is zero or less.
    // The rows are rebuilt only when list or columns change.
    val rows = remember(list, columns) { list.withIndex().chunked(columns) }
    Column(
        modifier = Modifier.padding(
            start = RJAppTheme.dimensions.screenHorizontalPadding,
            end = RJAppTheme.dimensions.screenHorizontalPadding,
            top = RJAppTheme.dimensions.gridunit_1_5,
        ),
        verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2_5),
    ) {
        rows.forEach { rowItems ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2_5),
                verticalAlignment = Alignment.Top,
            ) {
                rowItems.forEach { (global, item) ->
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // global is the item's position in the whole list, not within its row.
                        itemContent(global, item)
                    }
                }
                // Fill the remaining cells of a short last row so items keep their width
                repeat(columns - rowItems.size) {
                    // Five items in 3 columns leave one spacer in the last row, so each cell still
                    // gets a third of the width.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
private fun ProfilePlaylistRow(
    item: PlaylistTileItem,
    onClick: () -> Unit,
) {
    MediaItemCard(
        title = item.title,
        subtitle = item.subtitle,
        avatarUrl = item.thumbnailUrl,
        cardStyle = defaultMediaItemCardStyle(RJAppTheme).copy(
            contentPadding = PaddingValues(
                horizontal = RJAppTheme.dimensions.screenHorizontalPadding,
                vertical = RJAppTheme.dimensions.gridunit_1,
            ),
        ),
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
    )
}
