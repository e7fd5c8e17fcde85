/*
 * Adapts a per-item key function to index-based lookup, returning the key of items[index].
 */
package com.bribevan.androidradio.ui.screens.playlist.details

internal class PlaylistDetailsItemKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<PlaylistDetailsTrackUi>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
