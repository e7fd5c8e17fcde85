/*
 * A closed set of actions that the artist media-items screen can send. Being sealed, a handler can
 * match every case exhaustively in a when expression, with no else branch.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.domain.model.PinnableItemType

sealed interface ArtistMediaItemsIntent {
    data object Load : ArtistMediaItemsIntent
    data class SortSelected(val sort: com.bribevan.domain.model.ArtistSearchSort) : ArtistMediaItemsIntent
    data class MediaClicked(val mediaId: String) : ArtistMediaItemsIntent
    data class MediaMoreClicked(val mediaId: String) : ArtistMediaItemsIntent
    data class PinItemClicked(val mediaId: String, val itemType: PinnableItemType) : ArtistMediaItemsIntent
    /**
     * Unpinning is keyed by an integer pin id, while pinning is keyed by media id plus item type.
     */
    data class UnpinClicked(val pinId: Int) : ArtistMediaItemsIntent
    data class SyncItem(val mediaId: String, val isSynced: Boolean) : ArtistMediaItemsIntent
    data class UpdateMyMusic(val mediaId: String, val isAdded: Boolean) : ArtistMediaItemsIntent
}
