package com.bribevan.domain.model

import java.util.Date

/** A user playlist (own, collaborative or followed) as the library keeps it. */
data class Playlist(
    val id: String,
    val title: String,
    val photo: String,
    val following: Boolean,
    val thumbnail: String,
    val followers: Int,
    val shareLink: String,
    val bgColor: String?,
    val isPublic: Boolean,
    val createdBy: String,
    val lastUpdatedAt: Date?,
    val lastUpdate: String?,
    val desc: String?,
    val itemsCount: Int,
    val customPhoto: Boolean,
    val owner: PlaylistOwner,
    val collaborators: List<PlaylistCollaborator>,
    val userRole: UserRole,
    val showTrackNumbers: Boolean,
    val caption: String?,
)
