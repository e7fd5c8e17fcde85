/*
 * Decoded listening-activity entry: only id and type must be present in the JSON, and missing
 * fields default to null, or false for premium_only.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListeningActivityItem(
    val id: String,
    val type: String,
    val title: String? = null,
    val artist: String? = null,
    val song: String? = null,
    val thumbnail: String? = null,
    @SerialName("premium_only") val premiumOnly: Boolean = false
)
