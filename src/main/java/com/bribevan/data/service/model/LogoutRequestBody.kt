/*
 * Serializes a single required device id under the key device_id.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LogoutRequestBody(
    @SerialName("device_id") val deviceId: String,
)
