/*
 * Outcomes of the add-song screen: three navigation targets that carry no data, and one selection
 * that carries the chosen MP3 item.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong

import com.bribevan.androidradio.ui.model.MediaItemUI

interface AddSongToPlaylistEvent {
    data object NavigateToSuggestedSongs : AddSongToPlaylistEvent
    data object NavigateToMySongs : AddSongToPlaylistEvent
    data object NavigateToRecentlyPlayed : AddSongToPlaylistEvent
    data class ItemSelected(val item: MediaItemUI.Mp3) : AddSongToPlaylistEvent
}
