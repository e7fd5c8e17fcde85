/*
 * Serializable request body of an email, a code and a device id, with deviceId encoded as
 * device_id.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GoogleLinkCodeVerifyRequestBody(
    val email: String,
    val code: String,
    @SerialName("device_id") val deviceId: String,
)
