package com.bribevan.domain.model

import kotlinx.serialization.Serializable

// Sealed class representing library items
@Serializable
sealed class LibraryItem {
    /**
     * Every subclass must supply this value; it has no default.
     */
    abstract val itemType: String
    /**
     * Nullable; Albums defaults it to null, so serialized input may omit it.
     */
    abstract val campaignId: String?

    @Serializable
    data class Albums(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()
}
