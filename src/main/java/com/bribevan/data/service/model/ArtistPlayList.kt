/*
 * Serializable wrapper that pairs a required PlayListItem with a display name and a hide_name
 * flag.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArtistPlayList(
    val name: String = "",
    val playlist: PlayListItem,
    @SerialName("hide_name")
    val hideName: Boolean = false
)
