/*
 * Collaborator display data, serializable by kotlinx and by Java; username may be null.
 */
package com.bribevan.androidradio.common.models

import kotlinx.serialization.Serializable

@Serializable
data class PlaylistCollaborator(
    val thumbnail: String,
    val displayName: String,
    val username: String?,
) : java.io.Serializable
