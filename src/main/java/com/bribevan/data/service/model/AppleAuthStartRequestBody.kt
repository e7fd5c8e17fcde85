/*
 * Serializable request body that sends device ID and code challenge under snake_case keys, and
 * state under its own name.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppleAuthStartRequestBody(
    @SerialName("device_id") val deviceId: String,
    val state: String,
    @SerialName("code_challenge") val codeChallenge: String
)
