package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueItem
import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueRow
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.list.ReorderableLazyListState
import com.bribevan.core.ui.list.dragHandle
import com.bribevan.core.ui.list.reorderableItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lazy list item content of one queue section row: a reorderable queue row inside a box, without
 * the item placement animation while the row is being dragged. A click reports the slot id and
 * then scrolls the shared list to its top; a long press passes the whole item. [itemKey] is the
 * section's key of a row, the same key the list gives the item.
 */
@Composable
internal fun LazyItemScope.QueueItemsContent(
    items: List<NextUpQueueItem>,
    reorderableLazyListState: ReorderableLazyListState,
    mediaId: (queueSlotId: String) -> Unit,
    lazyScope: CoroutineScope,
    listState: LazyListState,
    onLongPressClick: (NextUpQueueItem) -> Unit,
    index: Int,
    itemKey: (NextUpQueueItem) -> Any = { QueueItemKey.Queue(it.queueSlotId) },
) {
    // index must lie within items, or List.get throws.
    val item = items[index]
    // The key comes from queueSlotId rather than the position, so it stays with the item while the
    // item is reordered.
    val key = itemKey(item)
    val isDragging = reorderableLazyListState.draggingItemKey == key ||
        reorderableLazyListState.previousDraggingItemKey == key
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .reorderableItem(reorderableLazyListState, key)
            .then(if (!isDragging) Modifier.animateItem() else Modifier),
    ) {
        NextUpQueueRow(
            albumArtUri = item.albumArtUri,
            title = item.title,
            subtitle = item.subtitle,
            enabled = item.enabled,
            onClick = {
                mediaId(item.queueSlotId)
                lazyScope.launch { listState.animateScrollToItem(index = 0) }
            },
            modifier = Modifier.padding(
                horizontal = RJAppTheme.dimensions.gridunit_2,
                vertical = RJAppTheme.dimensions.gridunit_1,
            ),
            onLongClick = { onLongPressClick(item) },
            trailingContent = {
                RJIcon(
                    icon = RJIcons.reorder,
                    style = RJIconStyle(tint = RJAppTheme.colorScheme.textSecondary),
                    modifier = Modifier.dragHandle(state = reorderableLazyListState, key = key),
                )
            },
        )
    }
}
