/*
 * Serializable remote location; every field is required, and the JSON key city_id maps to cityId.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteLocation(
    val city: String,
    val country: String,
    @SerialName("city_id") val cityId: Int,
)
