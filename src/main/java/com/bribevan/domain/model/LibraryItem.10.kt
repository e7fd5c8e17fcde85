package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {
    abstract val itemType: String
    /**
     * MakeMix defaults this to null, so input without it still decodes.
     */
    abstract val campaignId: String?

    @Serializable
    data class MakeMix(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val subtitle: String,
        val buttonText: String,
        val artists: List<Artist>
    ) : LibraryItem() {
        @Serializable
        data class Artist(
            val id: String,
            val name: String,
            val photo: String
        )
    }

}
