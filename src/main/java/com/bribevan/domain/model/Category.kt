package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/** A category of a dashboard listing: MP3 or video playlists under one title. */
@Serializable
data class Category(
    val id: String,
    val name: String,
    val type: CategoryType,
    val cover: String?,
    val title: String?,
    val linkTitle: String?,
    val playlists: List<CategoryPlaylist>,
)

@Serializable
enum class CategoryType(val value: String) {
    MP3s("mp3s"),
    Videos("videos");

    companion object {
        /** The type whose [value] is [type], or null for a type this app does not know. */
        fun fromString(type: String?): CategoryType? = entries.firstOrNull { it.value == type }
    }
}
