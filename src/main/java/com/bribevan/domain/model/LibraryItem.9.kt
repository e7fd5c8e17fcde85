package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    /**
     * Link defaults this to null, so input lacking it still decodes.
     */
    abstract val campaignId: String?

    @Serializable
    data class Link(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: String?,
        val title: String,
        val subtitle: String?,
        val photo: String,
        val linkUrl: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()
}
