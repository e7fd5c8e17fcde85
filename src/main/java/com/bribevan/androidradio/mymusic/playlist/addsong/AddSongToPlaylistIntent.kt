/*
 * User actions on the add-song screen, covering search input, cancelling and focusing the search,
 * the three source buttons, and tapping an MP3 item.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong

import com.bribevan.androidradio.ui.model.MediaItemUI

/**
 * Because the interface is sealed, a when over these intents can be exhaustive without an else
 * branch.
 */
sealed interface AddSongToPlaylistIntent {
    data class Search(val query: String) : AddSongToPlaylistIntent
    data object OnCancelSearch : AddSongToPlaylistIntent
    data object OnSearchFocused : AddSongToPlaylistIntent
    data object OnSuggestedSongsClicked : AddSongToPlaylistIntent
    data object OnMySongsClicked : AddSongToPlaylistIntent
    data object OnRecentlyPlayedClicked : AddSongToPlaylistIntent
    data class OnItemClicked(val item: MediaItemUI.Mp3) : AddSongToPlaylistIntent
}
