/*
 * Serializable audio output record with no defaults, so decoding needs category, port_name and
 * port_type keys.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AudioOutput(
    val category: String,
    @SerialName("port_name") val portName: String,
    @SerialName("port_type") val portType: String
)
