package com.bribevan.domain.model

import java.util.Date
import kotlinx.serialization.Serializable

/**
 * Represents a user playlist domain model.
 */
@Serializable
data class UserPlaylist(
    val id: String,
    val title: String,
    val itemsCount: Int,
    @Serializable(with = DateAsLongSerializer::class)
    val createdAt: Date,
    val shareLink: String,
    val photo: String,
    val thumbnail: String,
    val createdBy: String? = null,
    @Serializable(with = DateAsLongSerializer::class)
    val lastUpdatedAt: Date,
    val myPlaylist: Boolean = false,
    val `public`: Boolean = false,
    val followers: Int = 0,
    val username: String? = null,
    val customPhoto: Boolean = false,
    val displayTitle: String = title,
    val displaySubtitle: String? = null,
    val displayTitleStyle: DisplayTitleStyle = DisplayTitleStyle.PRIMARY
)
