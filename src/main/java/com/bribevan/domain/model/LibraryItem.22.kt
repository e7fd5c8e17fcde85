package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class LibraryItem {

    // A reel entry: its identifying fields and the queue of items it plays.
    @Serializable
    data class Reel(
        val itemType: String,
        val campaignId: String? = null,
        val id: String,
        val title: String?,
        val thumbnail: String,
        val reelsQueue: List<ReelQueueItem>,
    ) : LibraryItem()
}
