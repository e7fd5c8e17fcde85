/*
 * Serializable device-local date, hour, minute, weekday and time zone; the zone serializes under
 * the key time_zone.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceLocalTime(
    val date: String,
    val hour: Int,
    val minute: Int,
    @SerialName("time_zone")
    val timeZone: String,
    val weekday: Int
)
