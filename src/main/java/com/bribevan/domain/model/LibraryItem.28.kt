package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    /**
     * Video playlist display model.
     */
    @Serializable
    data class VideoPlaylist(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: String,
        val title: String,
        val subType: String,
        val shareLink: String,
        val photo: String,
        val myPlaylist: Boolean,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()
}
