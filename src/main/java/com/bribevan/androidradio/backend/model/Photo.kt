/*
 * Holds one photo record parsed from JSON by Moshi, with each Kotlin property bound to the
 * snake_case key named in its annotation.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter rejects input that lacks any field without a default or sets it to
 * null, while permlink and share_link may be missing or null.
 */
@JsonClass(generateAdapter = true)
data class Photo(
    @Json(name = "id") val id: String,
    @Json(name = "photo") val photo: String,
    @Json(name = "date") val date: String,
    @Json(name = "type") val type: String,
    @Json(name = "title") val title: String,
    @Json(name = "permlink") val permLink: String? = null,
    @Json(name = "short_date") val shortDate: String,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "thumbs") val thumbs: List<String>,
    @Json(name = "share_link") val shareLink: String? = null,
    @Json(name = "photo_player") val photoPlayer: String
)
