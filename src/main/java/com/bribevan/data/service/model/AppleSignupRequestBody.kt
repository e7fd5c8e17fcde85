/*
 * Serializable request body whose deviceId and profileName go out under snake_case keys, while
 * profileName, username and birthday may be null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppleSignupRequestBody(
    @SerialName("device_id")
    val deviceId: String,
    @SerialName("profile_name")
    val profileName: String?,
    val username: String?,
    val birthday: String?,
    val gender: String
)
