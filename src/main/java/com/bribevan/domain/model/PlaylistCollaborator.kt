package com.bribevan.domain.model

import java.io.Serializable

/**
 * Represents a collaborator on a playlist.
 */
data class PlaylistCollaborator(
    val displayName: String,
    val thumbnail: String,
    val username: String?,
    val collaborationId: String
) : Serializable
