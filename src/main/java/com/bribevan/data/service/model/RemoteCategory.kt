package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A browse category of the listing answer. Without playlists it has none.
 */
@Serializable
@JsonClass(generateAdapter = true)
data class RemoteCategory(
    val name: String,
    val id: String,
    val type: String,
    val cover: String,
    val title: String,
    @SerialName("link_title") val link_title: String?,
    val playlists: List<RemoteCategoryPlaylist> = emptyList(),
)
