/*
 * Models a serialized response with a success flag, password presence, optional device token and
 * message.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent JSON keys decode without error; a missing has_password
 * becomes true.
 */
@Serializable
data class PasswordUpdateResponse(
    val success: Boolean = false,
    @SerialName("has_password")
    val hasPassword: Boolean = true,
    @SerialName("device_token")
    val deviceToken: String? = null,
    val msg: String? = null
)
