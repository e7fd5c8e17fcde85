package com.bribevan.androidradio.profile

/**
 * Normalised playlist summary shared by legacy profile rows and
 * playlists dash `myPlaylists` so profile grids can treat them the same.
 */
data class ProfilePlaylistSummary(
    val id: String,
    val type: String,
    val title: String,
    val thumbnail: String,
    val createdBy: String?,
    val myPlaylist: Boolean,
)
