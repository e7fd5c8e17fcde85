/*
 * Holds a decoded JSON response, with snake_case keys such as user_id mapped onto camelCase
 * properties through SerialName.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode to false or null instead of
 * failing.
 */
@Serializable
data class ProviderAuthenticateResponse(
    val success: Boolean = false,
    val state: String? = null,
    @SerialName("user_id") val userId: String? = null,
    val email: String? = null,
    @SerialName("private_email") val privateEmail: Boolean = false,
    @SerialName("profile_name") val profileName: String? = null,
    val username: String? = null,
    @SerialName("device_token") val deviceToken: String? = null,
    val msg: String? = null
)
