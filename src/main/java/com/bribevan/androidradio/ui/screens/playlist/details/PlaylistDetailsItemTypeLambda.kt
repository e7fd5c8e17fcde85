/*
 * Adapts a per-item content-type function to index-based lookup by applying it to items[index].
 */
package com.bribevan.androidradio.ui.screens.playlist.details

internal class PlaylistDetailsItemTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<PlaylistDetailsTrackUi>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
