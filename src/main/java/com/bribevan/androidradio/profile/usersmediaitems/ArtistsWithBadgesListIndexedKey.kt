/*
 * Passes an index and the list entry at that index to key, returning the result.
 */
package com.bribevan.androidradio.profile.usersmediaitems

private class ArtistsWithBadgesListIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
