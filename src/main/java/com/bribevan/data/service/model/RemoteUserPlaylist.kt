/*
 * Holds one user playlist as read from a serialized payload; snake_case keys map onto the
 * properties, and the two timestamps are converted by Rfc3339DateSerializer.
 */
package com.bribevan.data.service.model

import com.bribevan.data.serialization.Rfc3339DateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must be present in the input, or decoding fails. Missing ones with
 * defaults take them: lastUpdatedAt becomes the moment the object is built, flags become false,
 * followers becomes 0, and the nullable strings become null.
 */
@Serializable
data class RemoteUserPlaylist(
    val id: String,
    val title: String,
    @SerialName("items_count") val itemsCount: Int,
    @Serializable(with = Rfc3339DateSerializer::class)
    @SerialName("created_at") val createdAt: Date,
    @SerialName("share_link") val shareLink: String,
    val photo: String,
    val thumbnail: String,
    @SerialName("created_by") val createdBy: String? = null,
    @Serializable(with = Rfc3339DateSerializer::class)
    @SerialName("last_updated_at") val lastUpdatedAt: Date = Date(),
    @SerialName("myplaylist") val myPlaylist: Boolean = false,
    @SerialName("public") val public: Boolean = false,
    val followers: Int = 0,
    val username: String? = null,
    @SerialName("custom_photo") val customPhoto: Boolean = false,
    @SerialName("display_title") val displayTitle: String,
    @SerialName("display_subtitle") val displaySubtitle: String? = null,
    @SerialName("display_title_style") val displayTitleStyle: String,
)
