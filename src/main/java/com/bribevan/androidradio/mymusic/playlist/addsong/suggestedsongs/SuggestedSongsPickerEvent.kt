/*
 * One-off event carrying the song chosen in the suggested songs picker.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs

import com.bribevan.androidradio.ui.model.MediaItemUI

sealed interface SuggestedSongsPickerEvent {
    data class ItemSelected(val item: MediaItemUI.Mp3) : SuggestedSongsPickerEvent
}
