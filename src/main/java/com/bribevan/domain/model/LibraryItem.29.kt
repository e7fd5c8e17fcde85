package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    /**
     * Decoding may omit campaignId; displaySubtitle must be present, though it may be null.
     */
    @Serializable
    data class Videos(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()

}
