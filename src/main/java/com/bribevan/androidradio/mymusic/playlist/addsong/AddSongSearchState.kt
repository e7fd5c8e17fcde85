/*
 * Holds the add-song search results, which start empty, and whether a search is still loading.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong

import com.bribevan.androidradio.ui.model.MediaItemUI
import kotlinx.collections.immutable.persistentListOf

internal data class AddSongSearchState(
    val results: List<MediaItemUI.Mp3> = persistentListOf(),
    val isLoading: Boolean = false,
)
