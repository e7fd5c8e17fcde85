/*
 * Request body for adding an mp3 to a playlist, serialized under keys "id", "mp3" and "start".
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddMp3ToPlaylistRequest(
    @SerialName("id")
    val playlistId: String,
    @SerialName("mp3")
    val mp3Id: String,
    val start: Int,
)
