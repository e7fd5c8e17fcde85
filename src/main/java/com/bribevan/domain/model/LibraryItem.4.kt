package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    /**
     * Nullable; CtaFeed defaults it to null, so input may omit it.
     */
    abstract val campaignId: String?

    // CTA feed item
    @Serializable
    data class CtaFeed(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val description: String,
        val photo: String?,
        val buttonText: String,
        val actionInfo: CtaActionInfo,
        val hideClose: Boolean,
        val isFarsi: Boolean
    ) : LibraryItem()

}
