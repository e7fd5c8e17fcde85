package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    /**
     * LikedMusic defaults this to null when it is absent.
     */
    abstract val campaignId: String?

    @Serializable

    data class LikedMusic(
        override val itemType: String,
        override val campaignId: String? = null,
        val thumbnail: String,
        val title: String,
        val photo: String
    ) : LibraryItem()

}
