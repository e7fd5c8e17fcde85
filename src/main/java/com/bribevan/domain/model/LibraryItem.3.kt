package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/**
 * Each subclass is tagged by its qualified class name, so renaming or moving one breaks previously
 * encoded data.
 */
@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    abstract val campaignId: String?

    @Serializable
    data class ComingSoon(
        override val itemType: String,
        override val campaignId: String? = null,
        val artist: String,
        val song: String,
        val photo: String,
        val link: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()
}
