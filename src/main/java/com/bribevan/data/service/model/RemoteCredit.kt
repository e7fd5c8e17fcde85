package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so a payload lacking role or name fails to decode.
 */
@Serializable
data class RemoteCredit(
    val role: String,
    val name: String
)
