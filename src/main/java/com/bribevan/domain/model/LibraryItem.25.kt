package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    /**
     * Nullable; Special defaults it to null when the field is absent.
     */
    abstract val campaignId: String?

    @Serializable
    data class Special(
        override val itemType: String,
        override val campaignId: String? = null,
        val link: String,
        val title: String,
        val photo: String,
        val linkTitle: String?,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()
}
