/*
 * Draws a vertical list of navigation rows, one per item, each followed by a divider, and reports
 * a tap by passing the tapped item back to the caller. Each row's leading slot holds a tinted
 * remote icon when the item has an icon URL, or an equally sized blank otherwise. The preview
 * shows four sample items, only the first with an icon.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.divider.RJDivider
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.core.ui.list.RJNavigationRow
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Composable
fun MenuRows(
    items: ImmutableList<MenuRowItem>,
    onItemClick: (MenuRowItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first and the fixed width and theme paddings are chained after
    // it, so the two padding calls add up: gridunit_2 on the left and right and gridunit_2_5 at
    // the bottom.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
            .padding(bottom = RJAppTheme.dimensions.gridunit_2_5)
    ) {
        // An empty list leaves an empty column that still takes its bottom padding; a divider
        // follows every row, the last one included.
        items.forEach { item ->
            RJNavigationRow(
                title = item.title,
                onClick = { onItemClick(item) },
                leading = {
                    if (item.iconUrl != null) {
                        // A null content description treats the icon as decorative, and the
                        // onBackground tint recolours it to match the theme.
                        LazyImage(
                            url = item.iconUrl,
                            contentDescription = null,
                            modifier = Modifier.size(RJAppTheme.dimensions.gridunit_3),
                            colorFilter = ColorFilter.tint(RJAppTheme.colorScheme.onBackground)
                        )
                    } else {
                        // The blank has the same size as the icon, so titles line up across rows
                        // with and without icons.
                        Spacer(modifier = Modifier.size(RJAppTheme.dimensions.gridunit_3))
                    }
                }
            )
            RJDivider()
        }
    }
}

@Preview
@Composable
private fun MenuRowsPreview() {
    RJPreviewAppTheme {
        MenuRows(
            items = persistentListOf(
                MenuRowItem("favorites", "Favorites", "https://images.example/icon.png"),
                MenuRowItem("offline", "Offline", null),
                MenuRowItem("discover", "Discover", null),
                MenuRowItem("playlists", "Playlists", null)
            ),
            onItemClick = {}
        )
    }
}
