/*
 * Holds one event record decoded from or encoded to JSON with kotlinx.serialization, where
 * snake_case keys map to camelCase properties through SerialName.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties through shortDescription have no defaults, so decoding fails when their keys are
 * absent, while the nullable ones after them become null.
 */
@Serializable
data class Event(
    val id: Int,
    val title: String,
    val photo: String,
    @SerialName(value = "photo_larger") val photoLarger: String,
    @SerialName(value = "photo_player") val photoPlayer: String,
    val date: String,
    val city: String,
    @SerialName(value = "photo_width") val photoWidth: Int,
    @SerialName(value = "photo_height") val photoHeight: Int,
    val type: String,
    @SerialName(value = "short_description") val shortDescription: String,
    @SerialName(value = "share_link") val shareLink: String? = null,
    @SerialName(value = "friendly_date") val friendlyDate: String? = null,
    val location: String? = null,
    val address: String? = null,
    val time: String? = null,
    val phone: String? = null,
    @SerialName(value = "ticket_link") val ticketLink: String? = null,
    val tickets: Boolean? = null,
    val description: String? = null
)
