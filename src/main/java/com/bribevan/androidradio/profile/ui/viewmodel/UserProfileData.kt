/*
 * Holds everything a user profile shows as one immutable value whose fields all have defaults, so
 * a no-argument instance is valid before data loads.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

import com.bribevan.androidradio.profile.ArtistItem
import com.bribevan.androidradio.profile.MediaListItem
import com.bribevan.androidradio.stories.Story

/**
 * Follower and following counts are strings defaulting to "0", while playlistsCount is an Int;
 * copy() updates single fields.
 */
data class UserProfileData(
    val isMyProfile: Boolean = false,
    val displayName: String? = null,
    val shareLink: String? = null,
    val name: String = "",
    val userName: String? = null,
    val bio: String? = null,
    val profileImageUrl: String? = null,
    val playlistsCount: Int = 0,
    val followersCount: String = "0",
    val followingCount: String = "0",
    val followingThisUser: Boolean = false,
    val showPremiumBadge: Boolean = false,
    val showVerifiedBadge: Boolean = false,
    val stories: List<Story.Dubsmash> = emptyList(),
    val artists: List<ArtistItem> = emptyList(),
    val playlists: List<MediaListItem> = emptyList(),
    val followsYou: Boolean = false
)
