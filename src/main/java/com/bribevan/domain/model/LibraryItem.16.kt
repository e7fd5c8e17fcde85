package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    /**
     * A missing campaignId in input decodes as null through its default.
     */
    @Serializable
    data class PlayStats(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: String,
        val photo: String,
        val title: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()
}
