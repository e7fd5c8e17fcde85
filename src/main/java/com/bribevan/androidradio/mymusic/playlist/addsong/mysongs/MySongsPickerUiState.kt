/*
 * Song picker screen state: either Loading, or Content holding an immutable list of MP3 items,
 * which may be empty.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.mysongs

import com.bribevan.androidradio.ui.model.MediaItemUI
import kotlinx.collections.immutable.ImmutableList

sealed interface MySongsPickerUiState {
    data object Loading : MySongsPickerUiState
    data class Content(val songs: ImmutableList<MediaItemUI.Mp3>) : MySongsPickerUiState
}
