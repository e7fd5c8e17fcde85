/*
 * Serializable follow result whose absent JSON fields decode to their defaults: false, and the
 * follower count as the text "0".
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FollowUserResponse(
    val success: Boolean = false,
    @SerialName("followers_count")
    val followersCount: String = "0"
)
