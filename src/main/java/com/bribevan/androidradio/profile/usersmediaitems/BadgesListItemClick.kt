/*
 * Turns a click on an ArtistBadgeItem into a call to onItemClick that passes only the item's id.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import com.bribevan.androidradio.profile.ArtistBadgeItem

private class BadgesListItemClick(
    private val onItemClick: (String) -> Unit
) : (ArtistBadgeItem) -> Unit {
    override fun invoke(item: ArtistBadgeItem) {
        onItemClick(item.id)
    }
}
