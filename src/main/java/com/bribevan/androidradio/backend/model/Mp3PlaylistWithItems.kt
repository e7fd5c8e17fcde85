/*
 * Describes a playlist and its metadata as decoded from JSON, with each property mapped from a
 * snake_case key through the @Json names. Moshi generates the adapter for it at build time, and
 * the whole object is built in one pass from the JSON.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keys whose properties have defaults may be missing from the JSON. The non-null properties
 * without defaults (id, title, itemsCount, createdAt, type, subType, photo, thumbnail, createdBy)
 * must be present, or the generated adapter throws. Items stays null, not empty, when its key is
 * missing.
 */
@JsonClass(generateAdapter = true)
data class Mp3PlaylistWithItems(
    @Json(name = "id")            val id: String,
    @Json(name = "title")         val title: String,
    @Json(name = "items_count")   val itemsCount: Int,
    @Json(name = "created_at")    val createdAt: String,
    @Json(name = "type")          val type: String,
    @Json(name = "subtype")       val subType: String,
    @Json(name = "share_link")    val shareLink: String? = null,
    @Json(name = "count")         val count: Int = 0,
    @Json(name = "followers")     val followers: Int = 0,
    @Json(name = "public")        val public: Boolean = false,
    @Json(name = "custom_photo")  val customPhoto: Boolean = false,
    @Json(name = "desc")          val desc: String? = null,
    @Json(name = "photo")         val photo: String,
    @Json(name = "thumbnail")     val thumbnail: String,
    @Json(name = "created_by")    val createdBy: String,
    @Json(name = "items")         val items: List<RelatedMediaItem>? = null,
    @Json(name = "myplaylist")    val myplaylist: Boolean = false,
    @Json(name = "last_updated_at") val lastUpdatedAt: String? = null,
    @Json(name = "last_update")   val lastUpdate: String? = null,
    @Json(name = "following")     val following: Boolean = false,
    @Json(name = "bg_color")      val bgColor: String? = null
)
