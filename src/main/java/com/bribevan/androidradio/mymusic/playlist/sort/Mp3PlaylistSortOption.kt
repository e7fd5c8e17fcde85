/*
 * Pairs one sort order with whether it is the stored choice.
 */
package com.bribevan.androidradio.mymusic.playlist.sort

import com.bribevan.domain.model.SortPlaylistsBy

data class Mp3PlaylistSortOption(
    val id: SortPlaylistsBy,
    val selected: Boolean
)
