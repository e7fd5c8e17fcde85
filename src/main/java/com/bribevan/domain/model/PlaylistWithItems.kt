package com.bribevan.domain.model

/** A playlist with its items, positions 1-based in list order. */
data class PlaylistWithItems(
    val playlist: Playlist,
    val items: List<PlaylistItem>,
    val totalDurationInSeconds: Double,
)
