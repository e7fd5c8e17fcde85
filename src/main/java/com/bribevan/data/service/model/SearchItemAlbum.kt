/*
 * Holds one album search result; every field defaults to null, so JSON missing any key still
 * decodes.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchItemAlbum(
    val id: String? = null,
    val album: String? = null,
    val artist: String? = null,
    @SerialName("share_link") val shareLink: String? = null
)
