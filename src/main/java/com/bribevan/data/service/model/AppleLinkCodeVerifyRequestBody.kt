/*
 * Serializable request body of email, code and device id; deviceId serializes under the key
 * device_id.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppleLinkCodeVerifyRequestBody(
    val email: String,
    val code: String,
    @SerialName("device_id") val deviceId: String,
)
