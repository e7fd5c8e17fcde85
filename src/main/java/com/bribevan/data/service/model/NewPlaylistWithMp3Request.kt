/*
 * Serializable request body carrying a new playlist's name, one mp3 string and a start integer.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class NewPlaylistWithMp3Request(
    val name: String,
    val mp3: String,
    val start: Int,
)
