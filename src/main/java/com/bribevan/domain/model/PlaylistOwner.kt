package com.bribevan.domain.model

import java.io.Serializable

/**
 * Owner of a playlist.
 * Fields: displayName, username (optional), thumbnail.
 */
data class PlaylistOwner(
    val displayName: String,
    val username: String?,
    val thumbnail: String
) : Serializable
