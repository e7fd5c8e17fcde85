/*
 * Holds one playlist search result; only playlist lacks a default, so input missing it fails to
 * decode.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchItemPlaylist(
    val name: String = "",
    val playlist: SearchResultPlaylistMetadata,
    val featured: Boolean = false,
    @SerialName("hide_name") val hideName: Boolean = false
)
