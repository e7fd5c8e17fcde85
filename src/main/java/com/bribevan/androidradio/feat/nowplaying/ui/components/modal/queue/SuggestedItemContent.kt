/*
 * Renders one row of the suggested queue inside a lazy list, picking the item from items by the
 * index the list passes in. Each row is keyed by its queueSlotId, and that key ties together
 * reorderableItem, the placement-animation check and the drag handle within suggestedReorderState.
 * Click and long-press handlers are remembered objects that wrap the callbacks with the item. The
 * click handler also holds the coroutine scope and the shared list state.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueItem
import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueRow
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.list.ReorderableLazyListState
import com.bribevan.core.ui.list.reorderableItem

import kotlinx.coroutines.CoroutineScope

class SuggestedItemContent(
    private val items: List<NextUpQueueItem>,
    private val suggestedReorderState: ReorderableLazyListState,
    private val onItemClick: (NextUpQueueItem) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val sharedLazyListState: LazyListState,
    private val onLongPressQueueItem: (NextUpQueueItem) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]
        // The reorderable item, the animation check and the drag handle all use this same key, so
        // they must stay identical for dragging to track the right row.
        val key = QueueItemKey.Suggested(item.queueSlotId)
        val itemModifier =
            Modifier
                .fillMaxWidth()
                .reorderableItem(suggestedReorderState, key)
                .then(
                    // No placement animation for the item being dragged or just dropped
                    if (suggestedReorderState.draggingItemKey != key &&
                        suggestedReorderState.previousDraggingItemKey != key
                    ) {
                        // animateItem is a member of LazyItemScope, hence the with(scope) call
                        // around it.
                        with(scope) { Modifier.animateItem() }
                    } else {
                        Modifier
                    },
                )
        // The Box carries the reorder and animation modifier, while the inner row gets its own
        // padding.
        Box(modifier = itemModifier) {
            val rowModifier =
                Modifier.padding(
                    horizontal = RJAppTheme.dimensions.gridunit_2,
                    vertical = RJAppTheme.dimensions.gridunit_1,
                )
            // Remembered with these keys, so a new handler is created only when one changes, for
            // example when a different item lands at this index.
            val onRowClick =
                remember(onItemClick, item, coroutineScope, sharedLazyListState) {
                    NextUpItemClick(
                        onItemClick,
                        item,
                        coroutineScope,
                        sharedLazyListState,
                    )
                }
            // Recreated only when the callback or the item changes.
            val onRowLongPress =
                remember(onLongPressQueueItem, item) {
                    NextUpLongPress(onLongPressQueueItem, item)
                }
            NextUpQueueRow(
                albumArtUri = item.albumArtUri,
                title = item.title,
                subtitle = item.subtitle,
                enabled = item.enabled,
                onClick = onRowClick,
                modifier = rowModifier,
                onLongClick = onRowLongPress,
                trailingContent = { SuggestedDragHandle(suggestedReorderState, key)() },
            )
        }
    }
}
