/*
 * Serializable bundle of playlist categories, user playlists, featured playlists and pin strings.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

/**
 * Each list defaults to empty when its field is missing from the input.
 */
@Serializable
data class RemoteMp3Playlists(
    val categories: List<RemoteMp3Category> = emptyList(),
    val myplaylists: List<RemoteUserPlaylist> = emptyList(),
    val featured: List<RemoteFeaturedPlaylist> = emptyList(),
    val pins: List<String> = emptyList(),
)
