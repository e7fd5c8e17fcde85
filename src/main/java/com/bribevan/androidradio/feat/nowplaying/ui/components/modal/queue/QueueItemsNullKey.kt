/*
 * Ignores its argument and always returns null, for any input.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

object QueueItemsNullKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
