package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {

    @Serializable
    data class Artist(
        override val itemType: String,
        override val campaignId: String? = null,
        val name: String,
        val photo: String,
        val subtitle: String?,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,

    ) : LibraryItem()

}
