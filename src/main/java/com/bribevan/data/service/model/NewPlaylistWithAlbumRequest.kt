/*
 * Serializable request body carrying a new playlist's name, an album string and a start integer.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class NewPlaylistWithAlbumRequest(
    val name: String,
    val album: String,
    val start: Int,
)
