/*
 * Models one podcast entry in the stats JSON, read by a generated Moshi adapter.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so absent keys leave empty strings, false or zero.
 */
@JsonClass(generateAdapter = true)
data class Podcast(
    @Json(name = "title")
    val title: String = "",

    @Json(name = "date")
    val date: String = "",

    @Json(name = "photo")
    val photo: String = "",

    @Json(name = "talk")
    val talk: Boolean = false,

    @Json(name = "link")
    val link: String = "",

    @Json(name = "seek")
    val seek: Int = 0
)
