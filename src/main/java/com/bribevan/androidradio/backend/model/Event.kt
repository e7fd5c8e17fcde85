/*
 * Holds one event as read from JSON through Moshi, with each property bound to its snake_case key
 * by @Json. The first eleven properties are non-null and have no default, so a JSON object that
 * lacks any of them, or holds null for one, fails to parse.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The nine trailing properties are nullable and default to null, so their keys may be absent or
 * null in the JSON without any error.
 */
@JsonClass(generateAdapter = true)
data class Event(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String,
    @Json(name = "photo") val photo: String,

    @Json(name = "photo_larger") val photoLarger: String,

    @Json(name = "photo_player") val photoPlayer: String,

    @Json(name = "date") val date: String,

    @Json(name = "city") val city: String,

    @Json(name = "photo_width") val photoWidth: Int,

    @Json(name = "photo_height") val photoHeight: Int,

    @Json(name = "type") val type: String,

    @Json(name = "short_description") val shortDescription: String,

    @Json(name = "share_link") val shareLink: String? = null,

    @Json(name = "friendly_date") val friendlyDate: String? = null,

    @Json(name = "location") val location: String? = null,

    @Json(name = "address") val address: String? = null,

    @Json(name = "time") val time: String? = null,

    @Json(name = "phone") val phone: String? = null,

    @Json(name = "ticket_link") val ticketLink: String? = null,

    @Json(name = "tickets") val tickets: Boolean? = null,

    @Json(name = "description") val description: String? = null
)
