package com.bribevan.data.db.entity

/**
 * A row of `playlist_item`: one track of the playlist [playlistId]. [item] is the row key, so one
 * track [id] can stand in several playlists.
 */
data class PlaylistItem(
    val item: Long,
    val id: Long,
    val title: String,
    val explicit: Boolean,
    val photo: String,
    val thumbnail: String?,
    val plays: String,
    val views: String,
    val artist: String,
    val song: String,
    val type: String,
    val displayOrder: Int,
    val likes: String,
    val link: String,
    val hls: String?,
    val lqLink: String?,
    val hqLink: String?,
    val lqHls: String?,
    val hqHls: String?,
    val hlsHevc: String?,
    val hd4kLink: String?,
    val shareLink: String,
    val artistTags: String?,
    val playlistId: String,
    val collaborator: String?,
    val durationInSeconds: Double?,
)
