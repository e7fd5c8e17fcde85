/*
 * Wraps a profile playlist item with a display name and a flag for hiding it.
 */
package com.bribevan.domain.model

data class UserProfilePlaylist(
    val name: String, val playlist: ProfilePlaylistItem, val hideName: Boolean
)
