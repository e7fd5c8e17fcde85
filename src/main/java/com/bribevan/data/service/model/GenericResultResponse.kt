/*
 * Serializable result holding a success flag and an optional msg that decodes as null when absent.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class GenericResultResponse(
    val success: Boolean,
    val msg: String? = null
)
