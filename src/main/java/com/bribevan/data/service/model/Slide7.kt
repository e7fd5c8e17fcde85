/*
 * Holds one slide's settings decoded with kotlinx.serialization: a background colour, four circle
 * colours, two titles, and an audio reference with a seek value.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON that lacks any of these keys still decodes, leaving empty
 * strings or a zero seek.
 */
@Serializable
data class Slide7(
    @SerialName("bg_color") val bgColor: String = "",
    val title1: String = "",
    val title2: String = "",
    val audio: String = "",
    @SerialName("audio_id") val audioId: String = "",
    val seek: Int = 0,

    @SerialName("circle_color1") val circleColor1: String = "",
    @SerialName("circle_color2") val circleColor2: String = "",
    @SerialName("circle_color3") val circleColor3: String = "",
    @SerialName("circle_color4") val circleColor4: String = ""
)
