/*
 * Holds one featured playlist as a serializable value that kotlinx.serialization encodes and
 * decodes, with both date fields passed through DateAsLongSerializer.
 */
package com.bribevan.domain.model

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from decoded input. displayTitle then copies title, and
 * displayTitleStyle falls back to PRIMARY. lastUpdatedAt is nullable but has no default, so it
 * must still be supplied.
 */
@Serializable
data class FeaturedPlaylist(
    val id: String,
    val title: String,
    val itemsCount: Int,
    @Serializable(with = DateAsLongSerializer::class)
    val createdAt: Date,
    val shareLink: String,
    val photo: String,
    val thumbnail: String,
    @SerialName("public") val public: Boolean = false,
    val createdBy: String? = null,
    @Serializable(with = DateAsLongSerializer::class)
    val lastUpdatedAt: Date?,
    val myPlaylist: Boolean = false,
    val followers: Int = 0,
    val customPhoto: Boolean = false,
    val bgColor: String? = null,
    val bgColors: List<String>? = null,
    val displayTitle: String = title,
    val displaySubtitle: String? = null,
    val displayTitleStyle: DisplayTitleStyle = DisplayTitleStyle.PRIMARY,
)
