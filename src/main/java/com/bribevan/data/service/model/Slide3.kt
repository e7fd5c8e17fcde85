/*
 * Holds one slide's colors, titles and audio details decoded by kotlinx.serialization, with the
 * snake_case JSON keys mapped to camelCase properties.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any of these keys decodes to an empty string or
 * zero instead of failing.
 */
@Serializable
data class Slide3(
    @SerialName("bg_color")    val bgColor: String = "",
    val title1: String = "",
    val title2: String = "",
    val title3: String = "",
    @SerialName("title_color")    val titleColor: String = "",
    @SerialName("circle_color")   val circleColor: String = "",
    @SerialName("time_listened")  val timeListened: String = "",
    val audio: String = "",
    @SerialName("audio_id")       val audioId: String = "",
    val seek: Int = 0,
    @SerialName("top_day")        val topDay: String = "",
)
