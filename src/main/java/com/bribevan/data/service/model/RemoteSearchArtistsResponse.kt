/*
 * Wraps the artist search payload; a missing artists key decodes as an empty list.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteSearchArtistsResponse(
    val artists: List<RemoteSearchArtist> = emptyList(),
)
