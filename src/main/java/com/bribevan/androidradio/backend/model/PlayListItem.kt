/*
 * Holds one playlist entry parsed from JSON by Moshi, with snake_case keys mapped to Kotlin
 * properties. Its counts, titles and image fields are required, and the rest are optional.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults apply only when a key is absent: a missing custom_photo becomes false, but an explicit
 * null stays null. A missing myplaylist becomes false, while an explicit null makes the generated
 * adapter throw because the property is non-null.
 */
@JsonClass(generateAdapter = true)
data class PlayListItem(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "items_count") val itemsCount: Int,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "type") val type: String,
    @Json(name = "subtype") val subType: String,
    @Json(name = "count") val count: Int,
    @Json(name = "photo") val photo: String,
    @Json(name = "thumbnail") val thumbnail: String,
    @Json(name = "display_title") val displayTitle: String,
    @Json(name = "display_title_style") val displayTitleStyle: String,
    @Json(name = "share_link") val shareLink: String? = null,
    @Json(name = "custom_photo") val customPhoto: Boolean? = false,
    @Json(name = "public") val `public`: Boolean? = null,
    @Json(name = "bg_color") val bgColor: String? = null,
    @Json(name = "followers") val followers: Int? = null,
    @Json(name = "created_by") val createdBy: String? = null,
    @Json(name = "last_updated_at") val lastUpdatedAt: String? = null,
    @Json(name = "myplaylist") val myPlaylist: Boolean = false,
    @Json(name = "caption") val caption: String? = null,
    @Json(name = "display_subtitle") val displaySubtitle: String? = null,
)
