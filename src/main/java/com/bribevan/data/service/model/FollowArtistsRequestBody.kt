/*
 * Serializable body holding a list of strings serialized under the key artists.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class FollowArtistsRequestBody(
    val artists: List<String>
)
