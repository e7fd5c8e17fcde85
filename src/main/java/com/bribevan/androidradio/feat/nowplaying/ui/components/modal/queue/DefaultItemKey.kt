/*
 * Function object returning null as the key for every item.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
