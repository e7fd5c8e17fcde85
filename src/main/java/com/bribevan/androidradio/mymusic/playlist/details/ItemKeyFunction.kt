/*
 * Turns an item-keyed lambda into an index-keyed one over the given list.
 */
package com.bribevan.androidradio.mymusic.playlist.details

internal class ItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
