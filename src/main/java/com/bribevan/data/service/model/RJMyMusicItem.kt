package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

/**
 * BribeVan My Music Item
 *
 * Represents a single item in the user's music library.
 *
 * @param itemId ID of the library item
 * @param itemType Type of item
 * @param updatedAt Timestamp of the last update
 * @param item Detailed item information (optional)
 */
@Serializable
data class RJMyMusicItem(
    @kotlinx.serialization.SerialName("item_id")
    val itemId: String,

    @kotlinx.serialization.SerialName("item_type")
    val itemType: String,

    @kotlinx.serialization.SerialName("updated_at")
    val updatedAt: String,

    val item: RelatedMediaItem? = null
)
