/*
 * Holds a JSON response carrying a success flag, item lists and an update timestamp.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only success is required: both lists fall back to empty lists, and updatedAt to null.
 */
@JsonClass(generateAdapter = true)
data class MyMusicResponse(
    @Json(name = "success")    val success: Boolean,
    @Json(name = "items")      val items: List<RJMyMusicItem> = emptyList(),
    @Json(name = "deleted")    val deleted: List<RJMyMusicItem> = emptyList(),
    @Json(name = "updated_at") val updatedAt: String? = null
)
