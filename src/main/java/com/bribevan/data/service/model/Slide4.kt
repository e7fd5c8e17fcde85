/*
 * Holds colors, title, audio and seek value decoded from snake_case JSON keys.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only audioId lacks a default, so JSON without audio_id fails to decode.
 */
@Serializable
data class Slide4(
    @SerialName("bg_color")
    val bgColor: String = "",
    @SerialName("song_color")
    val songColor: String = "",
    val title1: String = "",
    val audio: String = "",
    @SerialName("audio_id")
    val audioId: String,
    val seek: Int = 0
)
