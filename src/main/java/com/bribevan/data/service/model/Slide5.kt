/*
 * Declares a kotlinx-serializable value class that maps snake_case keys such as bg_color and
 * audio_id onto camelCase properties.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input that omits a key decodes to false, an empty string or 0
 * for that key instead of failing.
 */
@Serializable
data class Slide5(
    val skip: Boolean = false,
    @SerialName("bg_color") val bgColor: String = "",
    @SerialName("song_color") val songColor: String = "",
    @SerialName("circle_color") val circleColor: String = "",
    val title1: String = "",
    val title2: String = "",
    val audio: String = "",
    @SerialName("audio_id") val audioId: String = "",
    val seek: Int = 0,
)
