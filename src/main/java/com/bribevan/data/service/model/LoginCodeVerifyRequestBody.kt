/*
 * Serializable body that holds an email, a code and a device ID; only deviceId is renamed, to
 * "device_id".
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginCodeVerifyRequestBody(
    val email: String,
    val code: String,
    @SerialName("device_id")
    val deviceId: String
)
