/*
 * Login answer; every field has a default, so a missing key gives success false and a null
 * message, user id or device token.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class LoginResponse(
    val success: Boolean = false,
    val msg: String? = null,
    @SerialName("user_id") val userId: String? = null,
    @SerialName("device_token") val deviceToken: String? = null,
)
