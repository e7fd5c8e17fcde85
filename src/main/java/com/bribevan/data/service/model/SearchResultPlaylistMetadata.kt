/*
 * Holds playlist metadata from a search result, serialized with kotlinx.serialization.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and subtype are required when decoding; absent keys get empty or null defaults.
 */
@Serializable
data class SearchResultPlaylistMetadata(
    val id: String,
    val title: String = "",
    val photo: String = "",
    val thumbnail: String = "",
    @SerialName("share_link") val shareLink: String = "",
    @SerialName("bg_colors") val bgColors: List<String> = emptyList(),
    val subtype: String,
    val caption: String? = null
)
