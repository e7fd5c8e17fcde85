/*
 * Describes what the suggested songs picker shows: a loading state, an immutable list of songs, or
 * an error flagged as offline or not.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs

import com.bribevan.androidradio.ui.model.MediaItemUI

import kotlinx.collections.immutable.ImmutableList

sealed interface SuggestedSongsPickerUiState {

    data object Loading : SuggestedSongsPickerUiState

    data class Content(
        val songs: ImmutableList<MediaItemUI.Mp3>,
    ) : SuggestedSongsPickerUiState

    data class Error(
        val isOffline: Boolean,
    ) : SuggestedSongsPickerUiState
}
