package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {

    @Serializable
    data class Reel(
        val itemType: String,
        val campaignId: String,
        val id: String,
        val title: String,
        val thumbnail: String,
        val reelsQueue: List<ReelQueueItem>
    ) : LibraryItem() {

        /**
         * metadata nests another LibraryItem, encoded the same polymorphic way; campaignId
         * defaults to null, so input may omit it.
         */
        @Serializable
        data class ReelQueueItem(
            val id: String,
            val title: String?,
            val thumbnail: String,
            val itemType: String,
            val subtitle: String?,
            val shareLink: String,
            val hashId: String,
            val hls: String,
            val previewUrl: String?,
            val likesPretty: String,
            val liked: Boolean,
            val metadata: LibraryItem?,
            val campaignId: String? = null
        )
    }

}
