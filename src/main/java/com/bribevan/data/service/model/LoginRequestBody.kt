/*
 * Serializes email, password and device id under their SerialName keys, and with no defaults all
 * three are required.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginRequestBody(
    @SerialName("login_email") val email: String,
    @SerialName("login_password") val password: String,
    @SerialName("device_id") val deviceId: String,
)
