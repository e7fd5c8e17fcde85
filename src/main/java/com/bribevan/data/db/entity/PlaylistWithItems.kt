package com.bribevan.data.db.entity

/** A playlist row with the `playlist_item` rows whose playlist_id is its id. */
data class PlaylistWithItems(
    val playlist: Playlist,
    val items: List<PlaylistItem>,
)
