/*
 * Decoded save reply: the success flag defaults to false when absent, while data is required.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class PreReleaseSaveResponse(
    val success: Boolean = false,
    val data: PreRelease
)
