/*
 * Holds one song entry as a Moshi-mapped data class; every property has a default, so JSON missing
 * any key still yields a Song.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Song(
    @Json(name = "count") val count: Int = 0,
    @Json(name = "artist") val artist: String = "",
    @Json(name = "song") val song: String = "",
    @Json(name = "duration") val duration: Double = 0.toDouble(),
    @Json(name = "total_time") val totalTime: Long = 0,
    @Json(name = "photo") val photo: String = "",
    @Json(name = "link") val link: String = "",
    @Json(name = "seek") val seek: Int = 0,
    @Json(name = "bg_color") val bgColor: String = ""
)
