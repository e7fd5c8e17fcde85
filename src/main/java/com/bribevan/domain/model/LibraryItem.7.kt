package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    /**
     * Events defaults this to null, so input may omit it.
     */
    abstract val campaignId: String?

    @Serializable
    data class Events(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()

}
