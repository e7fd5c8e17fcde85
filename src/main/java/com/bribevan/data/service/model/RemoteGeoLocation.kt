/*
 * A latitude and longitude pair read as JSON doubles; both keys are required.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class RemoteGeoLocation(
    val lat: Double,
    val lon: Double,
)
