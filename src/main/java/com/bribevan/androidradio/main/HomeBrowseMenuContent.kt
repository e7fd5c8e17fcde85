/*
 * Builds a vertical menu of navigation rows from a list of items, with a divider after each row,
 * and reports a click as the row's position in the list. Items with an icon URL show a small icon
 * tinted in the theme's onBackground colour. Items without an icon get an empty spacer of the same
 * size, so every title starts at the same offset. A preview shows one row of each kind.
 */
package com.bribevan.androidradio.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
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
fun HomeBrowseMenuContent(items: ImmutableList<HomeBrowseMenuItem>, onItemClick: (Int) -> Unit,
                          modifier: Modifier = Modifier) {
    // The two padding calls add side and bottom insets only, so the first row sits flush against
    // whatever is above.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
            .padding(bottom = RJAppTheme.dimensions.gridunit_3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The caller gets an index, not the item, so it must look it up in the same list it
        // passed; clicking the second row calls onItemClick(1).
        items.forEachIndexed { index, item ->
            RJNavigationRow(
                title = item.title,
                onClick = {
                    onItemClick(index)
                },
                leading = {
                    item.iconUrl?.let {
                        LazyImage(url = it,
                            contentDescription = null,
                            modifier = Modifier.size(RJAppTheme.dimensions.gridunit_3),
                            colorFilter = ColorFilter.tint(RJAppTheme.colorScheme.onBackground))
                    } ?: run {
                        Spacer(modifier = Modifier.size(RJAppTheme.dimensions.gridunit_3))
                    }
                }
            )
            // Every row, including the last, is followed by a divider; an empty list draws
            // nothing.
            RJDivider()
        }
    }
}

@Preview
@Composable
private fun HomeBrowseMenuContentPreview() {
    RJPreviewAppTheme {
        val items = persistentListOf(
            HomeBrowseMenuItem(
                title = "Hello",
                iconUrl = null
            ),
            HomeBrowseMenuItem(
                title = "Hi",
                iconUrl = "https://assets.example/uploads/audio-icon.svg"
            )
        )
        // The empty lambda ignores clicks, since the preview only shows layout.
        HomeBrowseMenuContent(items, {})
    }
}
