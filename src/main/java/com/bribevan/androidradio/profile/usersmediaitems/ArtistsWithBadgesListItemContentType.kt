package com.bribevan.androidradio.profile.usersmediaitems

// Resolves the lazy-list content type of the item at the given index.
private class ArtistsWithBadgesListItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index beyond items throws, so items must match the list's count.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
