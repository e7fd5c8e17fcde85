/*
 * Wraps a possibly null username as a JSON request body.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class UsernameCheckRequestBody(
    val username: String?,
)
