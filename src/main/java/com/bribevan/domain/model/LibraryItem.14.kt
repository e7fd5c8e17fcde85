package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    /**
     * Mp3s defaults this to null when absent.
     */
    abstract val campaignId: String?

    /** MP3 library entry: title, displayTitle, displaySubtitle and displayTitleStyle. */
    @Serializable
    data class Mp3s(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()

}
