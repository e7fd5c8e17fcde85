/*
 * Serializable category record with an id, name, photo and its featured playlists.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteMp3Category(
    val id: Int,
    val name: String,
    val photo: String,
    val playlists: List<RemoteFeaturedPlaylist>,
)
