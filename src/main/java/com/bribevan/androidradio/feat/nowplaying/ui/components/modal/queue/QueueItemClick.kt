/*
 * Click handler for a queue row: it reports queueSlotId to the callback first, then animates the
 * shared list to its first item.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import androidx.compose.foundation.lazy.LazyListState
import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class QueueItemClick(
    private val onItemClick: (queueSlotId: String) -> Unit,
    private val item: NextUpQueueItem,
    private val scope: CoroutineScope,
    private val sharedLazyListState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        onItemClick(item.queueSlotId)
        // animateScrollToItem suspends, so it runs in a launched coroutine and invoke returns at
        // once.
        scope.launch { sharedLazyListState.animateScrollToItem(index = 0) }
    }
}
