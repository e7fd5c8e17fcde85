/*
 * Serializable sign-in request body; no field has a default, so all three are required, and two
 * are sent under snake_case JSON keys.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GoogleAuthenticateRequestBody(
    val state: String,
    @SerialName("id_token")
    val idToken: String,
    @SerialName("device_id")
    val deviceId: String,
)
