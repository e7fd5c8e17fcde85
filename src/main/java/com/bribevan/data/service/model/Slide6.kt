/*
 * Holds one slide's colors, titles, audio reference and seek value for decoding with
 * kotlinx.serialization.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to empty strings or zero
 * instead of failing.
 */
@Serializable
data class Slide6(
    @SerialName("bg_color")
    val bgColor: String = "",
    @SerialName("circle_color")
    val circleColor: String = "",
    val title1: String = "",
    val title2: String = "",
    val audio: String = "",
    @SerialName("audio_id")
    val audioId: String = "",
    val seek: Int = 0
)
