/*
 * Screen state for one artist's media list: loading, loaded or failed. Every case carries the
 * artist name and the item type, so the header can render in any state. Only Success holds the
 * rows, already sorted, together with the sort that produced them.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.artist.ui.view.ArtistItemsType
import com.bribevan.androidradio.ui.composables.cards.MediaTileItem
import com.bribevan.domain.model.ArtistSearchSort
import kotlinx.collections.immutable.ImmutableList

sealed interface ArtistMediaItemsUiState {
    val artistName: String
    val type: ArtistItemsType

    data class Loading(
        override val artistName: String,
        override val type: ArtistItemsType,
    ) : ArtistMediaItemsUiState

    data class Success(
        override val artistName: String,
        override val type: ArtistItemsType,
        val sort: ArtistSearchSort,
        val rows: ImmutableList<MediaTileItem>,
    ) : ArtistMediaItemsUiState

    data class Error(
        override val artistName: String,
        override val type: ArtistItemsType,
    ) : ArtistMediaItemsUiState
}
