/*
 * Holds everything one profile screen displays: identity, counts, follow state, listening activity
 * and immutable tile lists. Three derived flags tell the screen whether the playlist, follower and
 * following sections have content.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

import com.bribevan.androidradio.profile.ArtistTileItem
import com.bribevan.androidradio.profile.PlaylistTileItem
import kotlinx.collections.immutable.ImmutableList

data class UserProfileContent(
    val isMyProfile: Boolean,
    val name: String,
    val verified: Boolean,
    val username: String?,
    val bio: String?,
    val photoUrl: String?,
    val premium: Boolean,
    val playlistsCount: Int,
    val followersCount: String,
    val followingCount: String,
    val following: Boolean,
    val followsYou: Boolean,
    val listeningActivity: ProfileListeningActivity?,
    val shareLink: String?,
    val playlists: ImmutableList<PlaylistTileItem>,
    val topListenerArtists: ImmutableList<ArtistTileItem>,
    val artists: ImmutableList<ArtistTileItem>,
) {
    val hasPlaylists: Boolean get() = playlistsCount > 0
    /**
     * Follower and following counts arrive as preformatted text, so emptiness is an exact string
     * match: only the text "0" means none, while any other text, such as "1.2K", counts as having
     * users.
     */
    val hasFollowers: Boolean get() = followersCount != NO_USERS
    val hasFollowing: Boolean get() = followingCount != NO_USERS

    private companion object {
        const val NO_USERS = "0"
    }
}
