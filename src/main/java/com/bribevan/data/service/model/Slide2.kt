/*
 * Models one slide's colors, title, audio reference and seek position, converted to and from JSON
 * by kotlinx.serialization.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON that omits any key still decodes; three properties take
 * snake_case keys.
 */
@Serializable
data class Slide2(
    @SerialName("bg_color") val bgColor: String = "",
    val title1: String = "",
    val audio: String = "",
    @SerialName("audio_id") val audioId: String = "",
    val seek: Int = 0,
    @SerialName("circle_color") val circleColor: String = ""
)
