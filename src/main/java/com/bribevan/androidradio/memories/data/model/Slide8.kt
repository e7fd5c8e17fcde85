/*
 * Holds the data for one slide with twelve properties: the ten keys Slide7JsonAdapter reads, plus
 * title3 and title4. Each property defaults to an empty string, or 0 for seek.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Slide8(
    @Json(name = "bg_color")
    val bgColor: String = "",
    @Json(name = "title1")
    val title1: String = "",
    @Json(name = "title2")
    val title2: String = "",
    @Json(name = "title3")
    val title3: String = "",
    @Json(name = "title4")
    val title4: String = "",
    @Json(name = "audio")
    val audio: String = "",
    @Json(name = "audio_id")
    val audioId: String = "",
    @Json(name = "seek")
    val seek: Int = 0,
    @Json(name = "circle_color1")
    val circleColor1: String = "",
    @Json(name = "circle_color2")
    val circleColor2: String = "",
    @Json(name = "circle_color3")
    val circleColor3: String = "",
    @Json(name = "circle_color4")
    val circleColor4: String = "",
)
