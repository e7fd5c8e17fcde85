package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    /**
     * Event defaults this to null, so input may omit it.
     */
    abstract val campaignId: String?

    @Serializable
    data class Event(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: String,
        val title: String,
        val subtitle: String?,
        val photo: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()

}
