package com.bribevan.domain.model

/** A pin with its resolved item. */
data class MusicLibraryPin(
    val pinId: Int,
    val item: PinnableItem,
    val type: PinnableItemType,
)
