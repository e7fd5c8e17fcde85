/*
 * Returns key applied to the item at a given index.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
