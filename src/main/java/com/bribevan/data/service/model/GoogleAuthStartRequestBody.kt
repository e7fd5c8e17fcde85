/*
 * Serializable request body whose type defaults to "signin" when the caller gives none.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class GoogleAuthStartRequestBody(
    val type: String = "signin"
)
