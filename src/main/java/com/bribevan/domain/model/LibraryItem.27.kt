package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    /**
     * Video defaults this to null, so input lacking it still decodes.
     */
    abstract val campaignId: String?

    @Serializable
    data class Video(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: Long,
        val artist: String,
        val song: String,
        val explicit: Boolean,
        val photo: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()
}
