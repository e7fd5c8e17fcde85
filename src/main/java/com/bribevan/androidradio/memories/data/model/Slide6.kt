/*
 * Holds the JSON settings of another slide type: Slide5's keys without skip and song_color, each
 * defaulting to empty or zero when absent.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Slide6(
	@Json(name = "bg_color") val bgColor: String = "",
	@Json(name = "circle_color") val circleColor: String = "",
	@Json(name = "title1") val title1: String = "",
	@Json(name = "title2") val title2: String = "",
	@Json(name = "audio") val audio: String = "",
	@Json(name = "audio_id") val audioId: String = "",
	@Json(name = "seek") val seek: Int = 0
)
