/*
 * Shows a list of UI models in a lazy column inside a pull-to-refresh container. Each row goes to
 * RJContentItem along with its chosen layout and the click callbacks. Item keys are worked out
 * once for each items list and read by position as rows compose.
 */
package com.bribevan.core.ui.lazylayout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.bribevan.core.designsystem.refresh.PullToRefreshConfig
import com.bribevan.core.designsystem.refresh.RJPullToRefreshBox
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

import kotlinx.collections.immutable.ImmutableList

/**
 * Generic over T so that layoutLookUp and both click callbacks get the caller's concrete item
 * type.
 */
@Composable
fun <T : ItemUiModel> RJContentList(
    items: ImmutableList<T>,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(all = RJAppTheme.dimensions.gridunit_2),
    refresh: PullToRefreshConfig? = null,
    layoutLookUp: (T) -> ItemLayout = { ItemLayout.Row },
    onItemClick: ((T) -> Unit)? = null,
    onItemLongClick: ((T) -> Unit)? = null,
) {
    // Keys are rebuilt only when a different items instance arrives. The key lambda below reads
    // them by index, so this list must match items position for position.
    val keys = remember(items) { items.toItemKeys() }
    RJPullToRefreshBox(
        refresh = refresh,
        modifier = modifier
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = contentPadding
        ) {
            // layoutLookUp is called for each item as it composes, so with the default lookup
            // every item uses ItemLayout.Row.
            itemsIndexed(
                items = items,
                key = { index, _ -> keys[index] },
                contentType = { _, item -> item::class } // Assists in recycling different UI types
            ) { _, item ->
                RJContentItem(
                    item = item,
                    layout = layoutLookUp(item),
                    modifier = Modifier.fillMaxWidth(),
                    onItemClick = onItemClick,
                    onItemLongClick = onItemLongClick
                )
            }
        }
    }
}
