package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A date and its count.
 */
@JsonClass(generateAdapter = true)
data class TopSongDay(
    @Json(name = "date")
    val date: String = "",
    @Json(name = "count")
    val count: Int = 0,
)
