/*
 * Decoded signup email-check reply; defaults let absent JSON keys still decode.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class SignupEmailCheckResponse(
    val success: Boolean = false,
    val email: String? = null,
    val msg: String? = null,
)
