package com.bribevan.data.db.entity

import java.util.Date

/**
 * A row of `playlist` (itemsCount is its tracksCount column, dates are stored as epoch
 * milliseconds). owner and collaborators hold the server's JSON for them.
 */
data class Playlist(
    val id: String,
    val title: String,
    val itemsCount: Int,
    val createdAt: Date?,
    val lastUpdatedAt: Date?,
    val type: String,
    val subType: String,
    val shareLink: String,
    val followers: Int,
    val isPublic: Boolean,
    val bgColor: String?,
    val customPhoto: Boolean,
    val desc: String?,
    val photo: String?,
    val thumbnail: String?,
    val createdBy: String?,
    val myplaylist: Boolean,
    val following: Boolean,
    val username: String?,
    val lastUpdate: String?,
    val isCollaborator: Boolean,
    val owner: String?,
    val collaborators: String?,
    val showTrackNumbers: Boolean,
    val caption: String?,
)
