package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Register Token Request
 *
 * Request body for registering a token and user agent.
 *
 * @param token Registration token
 * @param userAgent User agent string
 * @param lat User latitude (optional)
 * @param long User longitude (optional)
 */
@Serializable
data class RegisterTokenRequest(
    @SerialName("id")
    val token: String,

    @SerialName("user_agent")
    val userAgent: String,

    val lat: String? = null,

    @SerialName("long")
    val long: String? = null
)
