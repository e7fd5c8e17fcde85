/*
 * Holds a name, a video string and an integer start, which Moshi maps to JSON keys of the same
 * names.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewPlaylistWithVideoRequest(
    @Json(name = "name")
    val name: String,
    @Json(name = "video")
    val video: String,
    @Json(name = "start")
    val start: Int
)
