/*
 * Describes one playlist in a category as a kotlinx.serialization model, mapping snake_case keys
 * to Kotlin properties and parsing its timestamps as RFC 3339 dates.
 */
package com.bribevan.data.service.model

import com.bribevan.data.serialization.Rfc3339DateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must be present when decoding, or decoding fails; createdBy,
 * lastUpdatedAt and displaySubtitle fall back to null, and myPlaylist falls back to false.
 */
@Serializable
data class RemoteCategoryPlaylist(
    val id: String,
    val title: String,
    @SerialName("items_count")
    val itemsCount: Int,
    @Serializable(with = Rfc3339DateSerializer::class)
    @SerialName("created_at")
    val createdAt: Date,
    @SerialName("share_link")
    val shareLink: String,
    val photo: String,
    val thumbnail: String,
    @SerialName("created_by")
    val createdBy: String? = null,
    @Serializable(with = Rfc3339DateSerializer::class)
    @SerialName("last_updated_at")
    val lastUpdatedAt: Date? = null,
    @SerialName("myplaylist")
    val myPlaylist: Boolean = false,
    @SerialName("display_title")
    val displayTitle: String,
    @SerialName("display_subtitle")
    val displaySubtitle: String? = null,
    @SerialName("display_title_style")
    val displayTitleStyle: String,
)
