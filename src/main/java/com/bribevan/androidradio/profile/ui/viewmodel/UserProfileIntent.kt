/*
 * Closed set of actions the profile screen sends to its view model; every action except a playlist
 * click is a data-free singleton.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

sealed interface UserProfileIntent {
    data object Retry : UserProfileIntent
    data object MoreClicked : UserProfileIntent
    data object ProfileEdited : UserProfileIntent
    data object FollowClicked : UserProfileIntent
    data object UnfollowConfirmed : UserProfileIntent
    data object ListeningActivityClicked : UserProfileIntent

    data class PlaylistClicked(val mediaId: String) : UserProfileIntent
}
