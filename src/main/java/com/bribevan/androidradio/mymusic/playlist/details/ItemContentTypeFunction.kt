/*
 * Turns an item-based content-type lambda into an index-based one over the given list.
 */
package com.bribevan.androidradio.mymusic.playlist.details

internal class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
