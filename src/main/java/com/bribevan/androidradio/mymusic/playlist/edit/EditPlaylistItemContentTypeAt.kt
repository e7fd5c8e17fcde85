/*
 * Turns a per-item content-type function into an index lookup; out-of-range indexes throw.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

private class EditPlaylistItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
