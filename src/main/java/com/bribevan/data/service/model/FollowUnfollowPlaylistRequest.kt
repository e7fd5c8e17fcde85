/*
 * Serializable body whose playlistId property serializes under the key id.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FollowUnfollowPlaylistRequest(
    @SerialName("id")
    val playlistId: String
)
