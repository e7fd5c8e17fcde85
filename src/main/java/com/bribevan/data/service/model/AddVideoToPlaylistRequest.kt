/*
 * Request mapping playlistId and videoId to JSON keys id and video, plus integer start.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AddVideoToPlaylistRequest(
    @Json(name = "id")
    public val playlistId: String,
    @Json(name = "video")
    public val videoId: String,
    public val start: Int,
)
