package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {

    /**
     * Defaulted fields may be missing when decoding; displaySubtitle has no default, so input must
     * include it, possibly as null.
     */
    @Serializable
    data class Podcast(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: Long,
        val name: String,
        val explicit: Boolean,
        val premiumOnly: Boolean = false,
        val showPremiumBadge: Boolean = false,
        val podcaster: String,
        val photo: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()

}
