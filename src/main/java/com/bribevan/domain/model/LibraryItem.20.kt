package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    /**
     * Nullable; PreRelease defaults it to null, so input may omit it.
     */
    abstract val campaignId: String?

    @Serializable
    data class PreRelease(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: Long,
        val artist: String,
        val song: String,
        val photo: String,
        val explicit: Boolean,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: com.bribevan.domain.model.DisplayTitleStyle
    ) : LibraryItem()
}
