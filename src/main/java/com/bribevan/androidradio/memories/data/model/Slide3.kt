/*
 * Holds one slide's JSON settings: colours, three titles, listening time, an audio reference, a
 * seek offset and a top day. Keys missing from the JSON leave the matching defaults of empty
 * string or zero.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Slide3(
    @Json(name = "bg_color")
    val bgColor: String = "",
    @Json(name = "title1")
    val title1: String = "",
    @Json(name = "title2")
    val title2: String = "",
    @Json(name = "title3")
    val title3: String = "",
    @Json(name = "title_color")
    val titleColor: String = "",
    @Json(name = "circle_color")
    val circleColor: String = "",
    @Json(name = "time_listened")
    val timeListened: String = "",
    @Json(name = "audio")
    val audio: String = "",
    @Json(name = "audio_id")
    val audioId: String = "",
    @Json(name = "seek")
    val seek: Int = 0,
    @Json(name = "top_day")
    val topDay: String = "",
)
