/*
 * Models a login-code verification reply, where defaults make missing keys decode as false or
 * null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginCodeVerifyResponse(
    val success: Boolean = false,
    val msg: String? = null,
    @SerialName("user_id") val userId: String? = null,
    @SerialName("device_token") val deviceToken: String? = null,
)
