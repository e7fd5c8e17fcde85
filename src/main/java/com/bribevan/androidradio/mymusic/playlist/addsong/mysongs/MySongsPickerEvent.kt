/*
 * Outcomes the song picker reports; ItemSelected carries the chosen MP3 item.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.mysongs

import com.bribevan.androidradio.ui.model.MediaItemUI

sealed interface MySongsPickerEvent {
    data class ItemSelected(val item: MediaItemUI.Mp3) : MySongsPickerEvent
}
