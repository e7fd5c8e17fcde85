/*
 * Maps one playlist JSON object, whose keys are snake_case names bound by SerialName, to Kotlin
 * properties, with the playlist's media entries held in the nullable items list; each property
 * with a default may be absent from the input.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated serializer requires id, title, itemsCount, createdAt, type, subType, photo,
 * thumbnail and createdBy, so decoding JSON without any one of them throws MissingFieldException.
 */
@Serializable
data class Mp3PlaylistWithMediaItems(
    @SerialName("id")
    val id: String,

    @SerialName("title")
    val title: String,

    @SerialName("items_count")
    val itemsCount: Int,

    @SerialName("created_at")
    val createdAt: String,

    @SerialName("type")
    val type: String,

    @SerialName("subtype")
    val subType: String,

    @SerialName("share_link")
    val shareLink: String? = null,

    @SerialName("count")
    val count: Int = 0,

    @SerialName("followers")
    val followers: Int = 0,

    @SerialName("public")
    val public: Boolean = false,

    @SerialName("custom_photo")
    val customPhoto: Boolean = false,

    @SerialName("desc")
    val desc: String? = null,

    @SerialName("photo")
    val photo: String,

    @SerialName("thumbnail")
    val thumbnail: String,

    @SerialName("created_by")
    val createdBy: String,

    @SerialName("items")
    val items: List<RelatedMediaItem>? = null,

    @SerialName("myplaylist")
    val myplaylist: Boolean = false,

    @SerialName("last_updated_at")
    val lastUpdatedAt: String? = null,

    @SerialName("last_update")
    val lastUpdate: String? = null,

    @SerialName("following")
    val following: Boolean = false,

    @SerialName("bg_color")
    val bgColor: String? = null
)
