/*
 * Serializable request body that sends a list of artist strings under the key artists.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class MakeMixRequest(
    val artists: List<String>,
)
