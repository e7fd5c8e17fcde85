/*
 * Closed set of actions a when-expression can match exhaustively: clicking a media item by id,
 * sharing one badge, seeing all badges, or retrying.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import com.bribevan.androidradio.profile.ArtistBadgeItem

sealed interface UsersMediaItemsIntent {
    data class MediaItemClicked(val mediaId: String) : UsersMediaItemsIntent
    data class ShareBadgeClicked(val badge: ArtistBadgeItem) : UsersMediaItemsIntent
    data object SeeAllBadgesClicked : UsersMediaItemsIntent
    data object Retry : UsersMediaItemsIntent
}
