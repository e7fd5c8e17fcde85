/*
 * Serializable request body that pairs a local time with an optional audio output, which stays
 * null unless the caller passes one.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LocalTimeRequestBody(
    @SerialName("local_time")
    val localTime: DeviceLocalTime,

    @SerialName("audio_output")
    val audioOutput: AudioOutput? = null
)
