/*
 * Holds one playlist's data; the display fields default to the raw title, no subtitle and the
 * PRIMARY style.
 */
package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/**
 * When decoding, kotlinx.serialization fills any absent display fields from these defaults.
 */
@Serializable
data class CategoryPlaylist(
    val id: String,
    val title: String,
    val itemsCount: Int,
    val shareLink: String,
    val photo: String,
    val thumbnail: String,
    val createdBy: String?,
    val isUserPlaylist: Boolean,
    val displayTitle: String = title,
    val displaySubtitle: String? = null,
    val displayTitleStyle: DisplayTitleStyle = DisplayTitleStyle.PRIMARY,
)
