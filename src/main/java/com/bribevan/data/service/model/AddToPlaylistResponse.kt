/*
 * Decoded result with a success flag; playlist becomes null when that field is missing.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class AddToPlaylistResponse(
    val success: Boolean,
    val playlist: String? = null,
)
