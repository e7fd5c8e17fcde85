/*
 * User actions fed to the song picker; OnItemClicked carries the tapped MP3 item.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.mysongs

import com.bribevan.androidradio.ui.model.MediaItemUI

sealed interface MySongsPickerIntent {
    data class OnItemClicked(val item: MediaItemUI.Mp3) : MySongsPickerIntent
}
