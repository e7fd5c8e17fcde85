/*
 * Maps an index to the key of that list item; bad indexes throw.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

private class EditPlaylistItemKeyAt(
    private val key: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
