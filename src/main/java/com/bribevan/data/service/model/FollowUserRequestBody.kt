/*
 * Serializable request payload holding only the username of the user to follow.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class FollowUserRequestBody(
    val username: String
)
