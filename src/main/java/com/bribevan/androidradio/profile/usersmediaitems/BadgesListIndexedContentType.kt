/*
 * Uses the runtime class of the ArtistBadgeItem at an index as its content type.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import com.bribevan.androidradio.profile.ArtistBadgeItem

private class BadgesListIndexedContentType(
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = (items[index] as ArtistBadgeItem)::class
}
