/*
 * Request body that serializes two device values under the snake_case JSON keys device_id and
 * device_token; either value may be null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeactivateAccountRequestBody(
    @SerialName("device_id")
    val deviceId: String?,
    @SerialName("device_token")
    val deviceToken: String?,
)
