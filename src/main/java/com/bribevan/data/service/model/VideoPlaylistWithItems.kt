/*
 * Models a video playlist decoded by kotlinx.serialization, mapping snake_case JSON keys to Kotlin
 * properties and parsing both timestamps through Rfc3339DateSerializer.
 */
package com.bribevan.data.service.model

import com.bribevan.data.serialization.Rfc3339DateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults (id, title, items_count, created_at, type, subtype, photo,
 * thumbnail) must appear in the input or decoding throws. Every other field falls back to null,
 * false or 0 when absent, so a response that omits items yields null rather than an empty list.
 */
@Serializable
data class VideoPlaylistWithItems(
    val id: String,
    val title: String,
    @SerialName("items_count")
    val itemsCount: Int,
    @SerialName("created_at")
    @Serializable(with = Rfc3339DateSerializer::class)
    val createdAt: Date,
    val type: String,
    val subtype: String,
    @SerialName("share_link")
    val shareLink: String? = null,
    val photo: String,
    val items: List<PlaylistTrack>? = null,
    val thumbnail: String,
    @SerialName("created_by")
    val createdBy: String? = null,
    val myplaylist: Boolean = false,
    @SerialName("last_updated_at")
    @Serializable(with = Rfc3339DateSerializer::class)
    val lastUpdatedAt: Date? = null,
    @SerialName("last_update")
    val lastUpdate: String? = null,
    val followers: Int = 0,
    @SerialName("bg_color")
    val bgColor: String? = null,
    @SerialName("public")
    val isPublic: Boolean = false,
    @SerialName("desc")
    val description: String? = null,
    @SerialName("show_track_number")
    val showTrackNumbers: Boolean = false,
    val caption: String? = null
)
