/*
 * Holds one event record as decoded by kotlinx.serialization: flat text and number fields, plus
 * nested geo and calendar objects and optional lists of strings.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteEvent(
    val id: Int,
    val title: String = "",
    val city: String = "",
    val photo: String = "",
    @SerialName("photo_large")
    val photoLarge: String = "",
    @SerialName("listing_photo")
    val listingPhoto: String? = null,
    val date: String = "",
    val location: String = "",
    val address: String? = null,
    val time: String = "",
    val phone: String = "",
    @SerialName("ticket_link")
    val ticketLink: String? = null,
    @SerialName("short_title")
    val shortTitle: String = "",
    val description: String = "",
    @SerialName("share_link")
    val shareLink: String = "",
    @SerialName("friendly_date")
    val friendlyDate: String = "",
    val tickets: Boolean = false,
    @SerialName("short_description")
    val shortDescription: String = "",
    @SerialName("original_photo_height")
    val imageHeight: Int = 0,
    @SerialName("original_photo_width")
    val imageWidth: Int = 0,
    @SerialName("maplink")
    val mapLink: String? = null,
    @SerialName("mapquery")
    val mapQuery: String? = null,
    @SerialName("geo")
    val geoLocation: RemoteGeoLocation? = null,
    val calendar: RemoteEventCalendar? = null,
    @SerialName("bg_colors")
    val bgColors: List<String>? = null,
    val slides: List<String>? = null,
)
