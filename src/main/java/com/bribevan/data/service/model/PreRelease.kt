/*
 * Holds one pre-release item decoded by kotlinx.serialization; only id is required, and the other
 * fields fall back to null or false when absent.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The three SerialName annotations map the snake_case keys release_note, release_date and
 * item_type onto camelCase properties.
 */
@Serializable
data class PreRelease(
    val id: Int,
    val title: String? = null,
    val photo: String? = null,
    val thumbnail: String? = null,
    val artist: String? = null,
    val song: String? = null,
    @SerialName("release_note") val releaseNote: String? = null,
    @SerialName("release_date") val releaseDate: String? = null,
    @SerialName("item_type") val itemType: String? = null,
    val type: String? = null,
    val saved: Boolean = false,
)
