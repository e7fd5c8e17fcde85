/*
 * Serializable song entry holding artist, title, timing, photo, link and background color values.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when keys are absent; totalTime and bgColor read snake_case keys.
 */
@Serializable
data class Song(
    val count: Int = 0,
    val artist: String = "",
    val song: String = "",
    val duration: Double = 0.0,
    @SerialName("total_time")  val totalTime: Long = 0L,
    val photo: String = "",
    val link: String = "",
    val seek: Int = 0,
    @SerialName("bg_color") val bgColor: String = "",
)
