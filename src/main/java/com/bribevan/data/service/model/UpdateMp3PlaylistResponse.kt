/*
 * Decodes the reply to a playlist update: a success flag, and the playlist with its items under
 * "playlist_item", which is null when that key is missing.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateMp3PlaylistResponse(
    val success: Boolean,
    @SerialName("playlist_item") val playlistItem: Mp3PlaylistWithItems? = null,
)
