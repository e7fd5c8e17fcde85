/*
 * Body for resuming a session: device_id and device_token, both required non-null strings under
 * snake_case keys.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class SessionResumeRequestBody(
    @SerialName("device_id") val deviceId: String,
    @SerialName("device_token") val deviceToken: String,
)
