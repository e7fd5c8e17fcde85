package com.bribevan.data.service.model

import com.bribevan.data.serialization.Rfc3339DateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Featured playlist API model.
 */
@Serializable
data class RemoteFeaturedPlaylist(
    val id: String,
    val title: String,
    @SerialName("items_count")
    val itemsCount: Int,
    @SerialName("created_at")
    @Serializable(with = Rfc3339DateSerializer::class)
    val createdAt: Date,
    @SerialName("share_link")
    val shareLink: String,
    val photo: String,
    val thumbnail: String,
    val public: Boolean = false,
    @SerialName("created_by")
    val createdBy: String? = null,
    @SerialName("last_updated_at")
    @Serializable(with = Rfc3339DateSerializer::class)
    val lastUpdatedAt: Date? = null,
    @SerialName("myplaylist")
    val myPlaylist: Boolean = false,
    val followers: Int = 0,
    @SerialName("custom_photo")
    val customPhoto: Boolean = false,
    @SerialName("bg_color")
    val bgColor: String? = null,
    @SerialName("bg_colors")
    val bgColors: List<String>? = null,
    @SerialName("display_title")
    val displayTitle: String,
    @SerialName("display_subtitle")
    val displaySubtitle: String? = null,
    @SerialName("display_title_style")
    val displayTitleStyle: String
)
