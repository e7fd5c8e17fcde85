package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    /**
     * Nullable, and Mp3 defaults it to null when absent.
     */
    abstract val campaignId: String?

    @Serializable
    data class Mp3(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: Long,
        val explicit: Boolean,
        val artist: String,
        val song: String,
        val photo: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()
}
