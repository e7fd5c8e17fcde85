/*
 * A function object that ignores its argument and returns null for every item.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

object NowPlayingQueueBottomSheetItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
