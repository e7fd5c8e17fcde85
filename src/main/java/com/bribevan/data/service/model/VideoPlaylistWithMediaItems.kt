/*
 * Holds one playlist's id, title, thumbnail and its list of RJMediaItem entries.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class VideoPlaylistWithMediaItems(
    val id: String,
    val title: String,
    val thumbnail: String,
    val items: List<RJMediaItem>
)
