/*
 * Request body for adding an album to a playlist, serialized under keys "id", "album" and "start".
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddAlbumToPlaylistRequest(
    @SerialName("id")
    val playlistId: String,
    @SerialName("album")
    val albumId: String,
    val start: Int,
)
