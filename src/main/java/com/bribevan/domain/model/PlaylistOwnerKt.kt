@file:JvmName("PlaylistOwnerKt")

package com.bribevan.domain.model

/**
 * Converts PlaylistOwner to TrackCollaborator.
 */
fun PlaylistOwner?.toTrackCollaborator(): TrackCollaborator? {
    // A null owner maps to a null collaborator.
    val owner = this ?: return null
    // Positional order is thumbnail, displayName, then username.
    return TrackCollaborator(owner.thumbnail, owner.displayName, owner.username)
}
