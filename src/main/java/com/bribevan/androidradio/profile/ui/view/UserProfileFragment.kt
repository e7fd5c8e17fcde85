package com.bribevan.androidradio.profile.ui.view

import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsViewModel

/**
 * This when is exhaustive, so a new Type fails to compile until it maps to a see-all action. Every
 * action gets userName unchanged.
 */
internal fun UsersMediaItemsViewModel.Type.toSeeAllAction(userName: String): MediaBrowseViewModel.Action = when (this) {
    UsersMediaItemsViewModel.Type.PLAYLISTS -> MediaBrowseViewModel.Action.SeeAllPlaylists(userName)
    UsersMediaItemsViewModel.Type.FOLLOWED_ARTISTS -> MediaBrowseViewModel.Action.SeeAllArtists(userName)
    UsersMediaItemsViewModel.Type.FOLLOWING -> MediaBrowseViewModel.Action.SeeAllFollowing(userName)
    UsersMediaItemsViewModel.Type.FOLLOWERS -> MediaBrowseViewModel.Action.SeeAllFollowers(userName)
    UsersMediaItemsViewModel.Type.BADGES -> MediaBrowseViewModel.Action.SeeAllBadges(userName)
}
