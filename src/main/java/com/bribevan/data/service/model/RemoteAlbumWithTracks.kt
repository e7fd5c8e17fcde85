/*
 * Describes one album entry as it arrives in JSON, decoded with kotlinx.serialization, which maps
 * snake_case keys onto these properties and parses the creation time with Rfc3339DateSerializer.
 */
package com.bribevan.data.service.model

import com.bribevan.data.serialization.Rfc3339DateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys absent from the JSON take the defaults below; type, title, photo, shareLink, createdAt and
 * albumName have no default, so decoding fails without them.
 */
@Serializable
data class RemoteAlbumWithTracks(
    val type: String,
    val title: String,
    val thumbnail: String? = null,
    val photo: String,
    val song: String = "",
    val artist: String = "",
    @SerialName("share_link")
    val shareLink: String,
    @SerialName("created_at")
    @Serializable(with = Rfc3339DateSerializer::class)
    val createdAt: Date,
    @SerialName("bg_colors")
    val bgColors: List<String> = emptyList(),
    @SerialName("album_album")
    val albumName: String,
    @SerialName("album_tracks")
    val albumTracks: List<RemoteMp3> = emptyList(),
    @SerialName("album_share_link")
    val albumShareLink: String? = null,
    @SerialName("release_year")
    val releaseYear: String? = null
)
