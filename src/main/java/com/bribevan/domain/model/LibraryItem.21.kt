package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {

    /**
     * Profile item
     */
    @Serializable
    data class Profile(
        override val itemType: String,
        override val campaignId: String? = null,
        val thumbnail: String,
        val title: String,
        val photo: String
    ) : LibraryItem()

    /**
     * Reel item
     */
    @Serializable
    data class Reel(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: String,
        val title: String?,
        val thumbnail: String,
        val reelsQueue: List<ReelQueueItem>
    ) : LibraryItem() {
        /**
         * Gets the first preview URL from the reels queue
         */
        val previewUrl: String?
            get() = reelsQueue.firstOrNull()?.previewUrl
    }
}
