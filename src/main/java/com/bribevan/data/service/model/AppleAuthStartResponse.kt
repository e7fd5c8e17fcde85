/*
 * Serializable reply where every field has a default, so absent keys decode as success false with
 * a null authorization URL, expiry and message.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppleAuthStartResponse(
    val success: Boolean = false,
    @SerialName("authorization_url") val authorizationUrl: String? = null,
    @SerialName("expires_in") val expiresIn: Int? = null,
    val msg: String? = null
)
