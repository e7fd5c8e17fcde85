package com.bribevan.androidradio.backend.entity

/**
 * Carries item fields unchanged; item is null when the source has none.
 */
data class MyMusicItemPayload(
    val itemId: String,
    val itemType: String,
    val updatedAt: String,
    val item: MyMusicRelatedItem?
)
