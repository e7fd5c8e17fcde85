package com.bribevan.androidradio.artist.ui.view

/** Maps a lazy list index to the content type of the item at that position. */
class ArtistPageItemContentType(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Indexes the list directly, so an out-of-range index throws.
     */
    override fun invoke(index: Int): Any = contentType(items[index])
}
