/*
 * Immutable, Java-serializable record of a track collaborator's display details.
 */
package com.bribevan.domain.model

import java.io.Serializable

public data class TrackCollaborator(
    val thumbnail: String,
    val displayName: String,
    val username: String?,
) : Serializable
