/*
 * Long-press handler that passes the whole captured NextUpQueueItem, not only its id, to the
 * callback.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueItem

private class SuggestedItemLongPress(
    private val onLongPressQueueItem: (item: NextUpQueueItem) -> Unit,
    private val item: NextUpQueueItem,
) : () -> Unit {
    override fun invoke() {
        onLongPressQueueItem(item)
    }
}
