package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {

    @Serializable
    data class PodcastShow(
        override val itemType: String,
        override val campaignId: String? = null,
        val permlink: String,
        val title: String,
        val photo: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()

    /**
     * Every subtype must override both properties.
     */
    abstract val itemType: String
    abstract val campaignId: String?
}
