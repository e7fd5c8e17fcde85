/*
 * Defines the closed set of navigation events for this package. Each variant carries only the
 * media id, optional user name or share arguments that its destination needs.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import com.bribevan.androidradio.profile.badges.share.ShareBadgeArgs

sealed interface UsersMediaItemsSideEffect {
    data class NavigateToMedia(val mediaId: String) : UsersMediaItemsSideEffect
    data class NavigateToPlaylist(val mediaId: String) : UsersMediaItemsSideEffect
    data class NavigateToBadges(val userName: String?) : UsersMediaItemsSideEffect
    data class NavigateToShareBadge(val badge: ShareBadgeArgs) : UsersMediaItemsSideEffect
}
