package com.bribevan.data.service.model

import com.bribevan.data.serialization.Rfc3339DateSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without defaults, such as id, createdAt, photo and owner, must be present in the JSON or
 * decoding fails. Defaulted fields may be omitted. Both dates are parsed by Rfc3339DateSerializer.
 * An absent items stays null, but an absent collaborators becomes an empty list.
 */
@Serializable
data class Mp3PlaylistWithItems(
    val id: String,
    val title: String,
    @SerialName("items_count") val itemsCount: Int,
    @SerialName("created_at")
    @Serializable(with = Rfc3339DateSerializer::class)
    val createdAt: java.util.Date,
    val type: String,
    @SerialName("subtype") val subType: String,
    @SerialName("share_link") val shareLink: String? = null,
    val followers: Int = 0,
    @SerialName("public") val isPublic: Boolean = false,
    @SerialName("last_updated_at")
    @Serializable(with = Rfc3339DateSerializer::class)
    val lastUpdatedAt: java.util.Date? = null,
    @SerialName("custom_photo") val customPhoto: Boolean = false,
    val desc: String? = null,
    val photo: String,
    val thumbnail: String,
    @SerialName("created_by") val createdBy: String,
    val username: String? = null,
    val items: List<PlaylistTrack>? = null,
    val myplaylist: Boolean = false,
    @SerialName("collab") val isCollaborator: Boolean = false,
    @SerialName("last_update") val lastUpdate: String? = null,
    val following: Boolean = false,
    @SerialName("bg_color") val bgColor: String? = null,
    val owner: PlaylistOwner,
    val collaborators: List<PlaylistCollaborator> = emptyList(),
    @SerialName("show_track_numbers") val showTrackNumbers: Boolean = false,
    val caption: String? = null,
)
