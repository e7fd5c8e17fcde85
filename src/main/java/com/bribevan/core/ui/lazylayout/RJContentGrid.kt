/*
 * Lays out a list of item models as a fixed-column vertical grid inside a pull-to-refresh
 * container. Optional leading grid content is emitted first, then one RJContentItem per model,
 * keyed by a precomputed key list. Each item's layout comes from a caller lookup, and click,
 * long-click, indication and press scale are forwarded unchanged.
 */
package com.bribevan.core.ui.lazylayout

import androidx.compose.foundation.Indication
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import com.bribevan.core.designsystem.refresh.PullToRefreshConfig
import com.bribevan.core.designsystem.refresh.RJPullToRefreshBox
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import kotlinx.collections.immutable.ImmutableList

/**
 * Press scale passed to every RJContentItem in the grid.
 */
private const val PressedScale = 0.95f


@Composable
fun <T : ItemUiModel> RJContentGrid(
    items: ImmutableList<out T>,
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    columns: Int = 3,
    contentPadding: PaddingValues = PaddingValues(RJAppTheme.dimensions.gridunit_2),
    horizontalSpacing: Dp = RJAppTheme.dimensions.gridunit_2,
    verticalSpacing: Dp = RJAppTheme.dimensions.gridunit_3,
    indication: Indication? = ripple(),
    refresh: PullToRefreshConfig? = null,
    leadingContent: (LazyGridScope.() -> Unit)? = null,
    layoutLookUp: (item: T) -> ItemLayout = { ItemLayout.Card },
    onItemClick: ((item: T) -> Unit)? = null,
    onItemLongClick: ((item: T) -> Unit)? = null,
) {
    // Keys are rebuilt only when a different items instance arrives and are read by index below,
    // so they stay aligned with the same list the grid counts.
    val itemKeys = remember(items) { items.toItemKeys() }

    // The refresh config, including null, is handed straight to the box, which owns the pull
    // gesture around the grid.
    RJPullToRefreshBox(
        refresh = refresh,
        modifier = modifier,
    ) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier
                .fillMaxSize(),
            state = state,
            contentPadding = contentPadding,
            verticalArrangement = Arrangement.spacedBy(verticalSpacing),
            horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
        ) {
            // Runs before the items call, so any caller-added cells come before the first model in
            // grid order.
            leadingContent?.invoke(this)

            // Using each model's runtime class as content type lets the grid reuse compositions
            // only between items of the same concrete subtype.
            items(
                count = items.size,
                key = { index -> itemKeys[index] },
                contentType = { index -> items[index]::class },
            ) { index ->
                val item = items[index]

                // The layout lookup runs again on each composition of the item; by default it
                // yields ItemLayout.Card.
                RJContentItem(
                    item = item,
                    layout = layoutLookUp(item),
                    modifier = Modifier.fillMaxWidth(),
                    onItemClick = onItemClick,
                    onItemLongClick = onItemLongClick,
                    pressScale = PressedScale,
                    indication = indication,
                )
            }
        }
    }
}
