/*
 * Turns a list index into the content type of the item there, by applying the given function to
 * items.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueItem

class QueueItemsContentType(
    private val contentType: Function1<NextUpQueueItem, Any?>,
    private val items: List<NextUpQueueItem>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
