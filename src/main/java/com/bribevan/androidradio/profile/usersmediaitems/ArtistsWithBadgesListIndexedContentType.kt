/*
 * Maps an index to its ArtistBadgeItem's runtime class; a non-badge entry fails the cast.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import com.bribevan.androidradio.profile.ArtistBadgeItem

private class ArtistsWithBadgesListIndexedContentType(
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = (items[index] as ArtistBadgeItem)::class
}
