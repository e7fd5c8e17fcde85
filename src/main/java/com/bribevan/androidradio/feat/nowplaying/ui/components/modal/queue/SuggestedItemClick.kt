/*
 * Click handler for a suggested row: it sends queueSlotId to the callback, then animates the
 * shared list back to its top item.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import androidx.compose.foundation.lazy.LazyListState
import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class SuggestedItemClick(
    private val onItemClick: (queueSlotId: String) -> Unit,
    private val item: NextUpQueueItem,
    private val scope: CoroutineScope,
    private val sharedLazyListState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        onItemClick(item.queueSlotId)
        // This runs inside a launched coroutine because the scroll suspends, and invoke does not
        // wait for it.
        scope.launch { sharedLazyListState.animateScrollToItem(index = 0) }
    }
}
