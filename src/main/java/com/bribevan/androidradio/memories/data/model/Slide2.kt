/*
 * Holds one slide's JSON settings: colours, a title, an audio reference and a seek offset, each
 * mapped from a snake_case key and defaulting to empty or zero.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Slide2(
    @Json(name = "bg_color")
    val bgColor: String = "",
    @Json(name = "title1")
    val title1: String = "",
    @Json(name = "audio")
    val audio: String = "",
    @Json(name = "audio_id")
    val audioId: String = "",
    @Json(name = "seek")
    val seek: Int = 0,
    @Json(name = "circle_color")
    val circleColor: String = "",
)
