package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    abstract val campaignId: String?

    @Serializable
    data class Settings(
        override val itemType: String,
        override val campaignId: String? = null,
        val thumbnail: String,
        val title: String,
        val photo: String
    ) : LibraryItem()
}
