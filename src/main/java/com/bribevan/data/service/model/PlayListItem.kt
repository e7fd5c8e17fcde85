/*
 * Holds one playlist record decoded from JSON by kotlinx.serialization, with each snake_case key
 * mapped onto a camelCase property.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without a default are required, so decoding fails if any of their keys is absent.
 * Properties with a default fall back to it when their key is missing: an absent custom_photo
 * yields false, but an explicit JSON null yields null. The myPlaylist property cannot hold null.
 */
@Serializable
data class PlayListItem(
    val id: String,
    val title: String,
    @SerialName("items_count")
    val itemsCount: Int,
    @SerialName("created_at")
    val createdAt: String,
    val type: String,
    @SerialName("subtype")
    val subType: String,
    @SerialName("display_title")
    val displayTitle: String,
    val count: Int,
    val photo: String,
    val thumbnail: String,
    @SerialName("display_title_style")
    val displayTitleStyle: String,
    @SerialName("share_link")
    val shareLink: String? = null,
    @SerialName("custom_photo")
    val customPhoto: Boolean? = false,
    @SerialName("public")
    val public: Boolean? = null,
    @SerialName("bg_color")
    val bgColor: String? = null,
    val followers: Int? = null,
    @SerialName("created_by")
    val createdBy: String? = null,
    @SerialName("last_updated_at")
    val lastUpdatedAt: String? = null,
    @SerialName("myplaylist")
    val myPlaylist: Boolean = false,
    @SerialName("display_subtitle")
    val displaySubtitle: String? = null
)
