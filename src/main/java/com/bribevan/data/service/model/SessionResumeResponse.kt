/*
 * Resume answer with no defaults, so success must be present; msg, user_id and device_token may be
 * null.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class SessionResumeResponse(
    val success: Boolean,
    val msg: String?,
    @SerialName("user_id") val userId: String?,
    @SerialName("device_token") val deviceToken: String?,
)
