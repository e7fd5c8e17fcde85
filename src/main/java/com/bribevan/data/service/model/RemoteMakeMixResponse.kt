/*
 * Holds a decoded reply; every field has a default, so missing keys still decode, leaving success
 * false and items empty.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteMakeMixResponse(
    val success: Boolean = false,
    val title: String? = null,
    @SerialName("playlist_name")
    val playlistName: String? = null,
    val items: List<RelatedMediaItem> = emptyList(),
)
