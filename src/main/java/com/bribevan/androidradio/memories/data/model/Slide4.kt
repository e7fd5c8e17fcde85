/*
 * Defines the Slide4 JSON model: @Json maps snake_case keys to properties, and generateAdapter has
 * Moshi use a generated adapter; only audioId lacks a default.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Slide4(
    @Json(name = "bg_color")
    val bgColor: String = "",
    @Json(name = "song_color")
    val songColor: String = "",
    @Json(name = "title1")
    val title1: String = "",
    @Json(name = "audio")
    val audio: String = "",
    @Json(name = "audio_id")
    val audioId: String,
    @Json(name = "seek")
    val seek: Int = 0
)
