/*
 * Computes an index's key from both the index and the list entry there.
 */
package com.bribevan.androidradio.profile.usersmediaitems

private class BadgesListIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
