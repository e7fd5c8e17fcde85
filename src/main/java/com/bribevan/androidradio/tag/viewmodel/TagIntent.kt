/*
 * Defines the actions a tag screen sends as intents: initial load, category chip selection, media
 * taps, pin changes, and sync or library toggles.
 */
package com.bribevan.androidradio.tag.viewmodel

import com.bribevan.domain.model.PinnableItemType

sealed interface TagIntent {
    data object Load : TagIntent
    data class ChipSelected(val category: TagCategory) : TagIntent
    data class MediaClicked(val mediaId: String) : TagIntent
    data class MediaMoreClicked(val mediaId: String) : TagIntent
    /**
     * Unpinning is keyed by an integer pin id rather than a media id.
     */
    data class UnpinClicked(val pinId: Int) : TagIntent
    data class PinItemClicked(val mediaId: String, val itemType: PinnableItemType) : TagIntent
    data class SyncItem(val mediaId: String, val isSynced: Boolean) : TagIntent
    data class UpdateMyMusic(val mediaId: String, val isAdded: Boolean) : TagIntent
}
