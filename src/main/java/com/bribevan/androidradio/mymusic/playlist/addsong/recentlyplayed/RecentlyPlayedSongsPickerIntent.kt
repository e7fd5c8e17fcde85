/*
 * User input for the picker: a click on one listed MP3 song.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.recentlyplayed

import com.bribevan.androidradio.ui.model.MediaItemUI

sealed interface RecentlyPlayedSongsPickerIntent {
    data class OnItemClicked(val item: MediaItemUI.Mp3) : RecentlyPlayedSongsPickerIntent
}
