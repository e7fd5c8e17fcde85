/*
 * Serializable request body of nullable strings; deviceId and deviceToken encode as device_id and
 * device_token, and oldpass defaults to null so callers can omit it.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PasswordUpdateRequestBody(
    val newpass1: String?,
    val newpass2: String?,
    @SerialName("device_id")
    val deviceId: String?,
    @SerialName("device_token")
    val deviceToken: String?,
    val oldpass: String? = null
)
