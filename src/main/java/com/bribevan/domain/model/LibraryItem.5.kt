package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    /**
     * EditProfile defaults this to null when the field is absent.
     */
    abstract val campaignId: String?

    @Serializable
    data class EditProfile(
        override val itemType: String,
        override val campaignId: String? = null,
        val thumbnail: String,
        val title: String,
        val photo: String,
    ) : LibraryItem()

}
