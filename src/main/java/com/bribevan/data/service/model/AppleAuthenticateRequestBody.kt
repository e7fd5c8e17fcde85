/*
 * Serializable request body of code, state, device id and verifier; SerialName maps two properties
 * to snake_case keys.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppleAuthenticateRequestBody(
    val code: String,
    val state: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("code_verifier") val codeVerifier: String,
)
