/*
 * Carries one artist's play count, total time and photo, decoded from JSON.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter uses these defaults for missing keys, so absent fields become empty
 * strings or zero.
 */
@JsonClass(generateAdapter = true)
data class ArtistStats(
    @Json(name = "artist") val artist: String = "",
    @Json(name = "count") val count: Int = 0,
    @Json(name = "total_time") val totalTime: Long = 0,
    @Json(name = "photo") val photo: String = ""
)
