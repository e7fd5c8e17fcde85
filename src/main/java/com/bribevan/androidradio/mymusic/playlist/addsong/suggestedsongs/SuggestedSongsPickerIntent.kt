/*
 * User actions the picker's logic receives: retrying a failed load, or tapping a song.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs

import com.bribevan.androidradio.ui.model.MediaItemUI

sealed interface SuggestedSongsPickerIntent {
    data object Retry : SuggestedSongsPickerIntent
    data class OnItemClicked(val item: MediaItemUI.Mp3) : SuggestedSongsPickerIntent
}
