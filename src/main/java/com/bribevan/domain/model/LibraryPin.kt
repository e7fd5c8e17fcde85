/*
 * One pinned library item, keyed by pin id, item type and item id.
 */
package com.bribevan.domain.model

data class LibraryPin(
    val pinId: Int,
    val itemType: PinnableItemType,
    val itemId: String,
)
