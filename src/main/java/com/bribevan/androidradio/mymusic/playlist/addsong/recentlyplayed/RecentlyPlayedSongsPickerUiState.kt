/*
 * Screen state for the picker: Loading until the recently played list first arrives, then Content
 * holding the songs still shown.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.recentlyplayed

import com.bribevan.androidradio.ui.model.MediaItemUI
import kotlinx.collections.immutable.ImmutableList

sealed interface RecentlyPlayedSongsPickerUiState {
    data object Loading : RecentlyPlayedSongsPickerUiState

    data class Content(
        val songs: ImmutableList<MediaItemUI.Mp3>
    ) : RecentlyPlayedSongsPickerUiState
}
