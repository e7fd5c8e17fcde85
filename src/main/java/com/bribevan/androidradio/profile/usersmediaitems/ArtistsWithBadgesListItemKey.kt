/*
 * Derives an index's key by applying key to the list entry at that index.
 */
package com.bribevan.androidradio.profile.usersmediaitems

private class ArtistsWithBadgesListItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
