/*
 * Holds one sort choice and whether it is the active one.
 */
package com.bribevan.androidradio.artist.ui.compose

import com.bribevan.domain.model.ArtistSearchSort

data class ArtistMediaItemSortOption(
    val sortBy: ArtistSearchSort,
    val selected: Boolean,
)
