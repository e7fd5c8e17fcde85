/*
 * Describes an upcoming release as read from JSON by Moshi's generated adapter. Only id is
 * required; any other field may be missing, the strings then staying null and saved defaulting to
 * false.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreRelease(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String? = null,
    @Json(name = "photo") val photo: String? = null,
    @Json(name = "thumbnail") val thumbnail: String? = null,
    @Json(name = "artist") val artist: String? = null,
    @Json(name = "song") val song: String? = null,
    @Json(name = "release_note") val releaseNote: String? = null,
    @Json(name = "release_date") val releaseDate: String? = null,
    @Json(name = "item_type") val itemType: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "saved") val saved: Boolean = false,
)
