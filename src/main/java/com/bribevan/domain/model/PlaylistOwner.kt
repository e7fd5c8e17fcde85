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

/**
 * Converts PlaylistOwner to TrackCollaborator.
 */
fun PlaylistOwner?.toTrackCollaborator(): TrackCollaborator? {
    // A null owner maps to a null collaborator.
    val owner = this ?: return null
    // Positional order is thumbnail, displayName, then username.
    return TrackCollaborator(owner.thumbnail, owner.displayName, owner.username)
}
