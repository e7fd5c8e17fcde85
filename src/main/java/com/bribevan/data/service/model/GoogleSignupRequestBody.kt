/*
 * Serializable request body in which deviceId and profileName are encoded as device_id and
 * profile_name.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Profile name, username and birthday may be null; device id and gender may not.
 */
@Serializable
data class GoogleSignupRequestBody(
    @SerialName("device_id") val deviceId: String,
    @SerialName("profile_name") val profileName: String?,
    val username: String?,
    val birthday: String?,
    val gender: String,
)
