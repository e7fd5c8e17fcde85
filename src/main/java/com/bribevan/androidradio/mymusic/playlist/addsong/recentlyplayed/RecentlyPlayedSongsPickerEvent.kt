/*
 * Event the picker sends out, carrying the MP3 song the user selected.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.recentlyplayed

import com.bribevan.androidradio.ui.model.MediaItemUI

sealed interface RecentlyPlayedSongsPickerEvent {
    data class ItemSelected(val item: MediaItemUI.Mp3) : RecentlyPlayedSongsPickerEvent
}
