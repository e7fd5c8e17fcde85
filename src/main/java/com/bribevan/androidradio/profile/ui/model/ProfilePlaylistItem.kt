package com.bribevan.androidradio.profile.ui.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A playlist of a user's profile as the server sends it; the six optional fields may be absent. */
@JsonClass(generateAdapter = true)
data class ProfilePlaylistItem(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "items_count") val itemsCount: Int,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "type") val type: String,
    @Json(name = "subtype") val subType: String,
    @Json(name = "share_link") val shareLink: String? = null,
    @Json(name = "count") val count: Int,
    @Json(name = "followers") val followers: Int? = null,
    @Json(name = "public") val public: Boolean? = null,
    @Json(name = "last_updated_at") val lastUpdatedAt: String? = null,
    @Json(name = "custom_photo") val customPhoto: Boolean? = null,
    @Json(name = "photo") val photo: String,
    @Json(name = "thumbnail") val thumbnail: String,
    @Json(name = "created_by") val createdBy: String? = null,
    @Json(name = "myplaylist") val myplaylist: Boolean,
)
