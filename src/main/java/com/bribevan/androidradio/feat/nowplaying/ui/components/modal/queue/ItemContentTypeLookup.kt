/*
 * Adapts an item-based content-type function to index-based lookup over a fixed list.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
