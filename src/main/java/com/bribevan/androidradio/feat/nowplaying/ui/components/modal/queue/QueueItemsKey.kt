/*
 * Maps a list index to the key of the item there, using the given key function on items.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueItem

class QueueItemsKey(
    private val key: Function1<NextUpQueueItem, Any>,
    private val items: List<NextUpQueueItem>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items.get(index))
}
