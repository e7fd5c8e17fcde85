/*
 * Decoded slide data: two colors, three title lines and audio fields, each defaulting to an empty
 * string or zero.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys bg_color, circle_color and audio_id map onto camelCase properties through
 * SerialName.
 */
@Serializable
data class Slide1(
    @SerialName("bg_color") val bgColor: String = "",
    @SerialName("circle_color") val circleColor: String = "",
    val title1: String = "",
    val title2: String = "",
    val title3: String = "",
    val audio: String = "",
    @SerialName("audio_id") val audioId: String = "",
    val seek: Int = 0,
)
