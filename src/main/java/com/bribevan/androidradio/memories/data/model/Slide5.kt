/*
 * Holds one slide's settings read from JSON by Moshi, mapping each snake_case key to a camelCase
 * property.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so a key missing from the JSON yields an empty string, false or
 * zero.
 */
@JsonClass(generateAdapter = true)
data class Slide5(
    @Json(name = "skip") val skip: Boolean = false,
    @Json(name = "bg_color") val bgColor: String = "",
    @Json(name = "song_color") val songColor: String = "",
    @Json(name = "circle_color") val circleColor: String = "",
    @Json(name = "title1") val title1: String = "",
    @Json(name = "title2") val title2: String = "",
    @Json(name = "audio") val audio: String = "",
    @Json(name = "audio_id") val audioId: String = "",
    @Json(name = "seek") val seek: Int = 0
)
