/*
 * Serializable sign-in start reply; every field has a default, so missing JSON keys decode as
 * false or null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class GoogleAuthStartResponse(
    val success: Boolean = false,
    val state: String? = null,
    val msg: String? = null,
)
