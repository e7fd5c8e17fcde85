package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    /**
     * Nullable; Mp3Playlist defaults it to null when absent.
     */
    abstract val campaignId: String?

    @Serializable
    data class Mp3Playlist(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: String,
        val title: String,
        val song: String?,
        val subType: String,
        val shareLink: String,
        val photo: String,
        val myPlaylist: Boolean,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()
}
