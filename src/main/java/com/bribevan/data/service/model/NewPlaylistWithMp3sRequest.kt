/*
 * Serializable request body carrying a new playlist's name and a list of integer items.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class NewPlaylistWithMp3sRequest(
    val name: String,
    val items: List<Int>,
)
