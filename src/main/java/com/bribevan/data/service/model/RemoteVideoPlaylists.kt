package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

/**
 * A response without a "featured" or "myplaylists" key decodes to an empty list instead of failing.
 */
@Serializable
data class RemoteVideoPlaylists(
    val featured: List<RemoteFeaturedPlaylist> = emptyList(),
    val myplaylists: List<RemoteUserPlaylist> = emptyList(),
)
