package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {

    /**
     * MP3 album.
     */
    @Serializable
    data class Mp3Album(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: Long,
        val artist: String,
        val albumName: String,
        val photo: String,
        val albumId: Long,
        val albumShareLink: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()
}
