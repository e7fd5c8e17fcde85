/*
 * The screen state is either Normal or Search, and both expose the playlist name, so callers can
 * read it without checking which variant is active.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong

import com.bribevan.androidradio.ui.model.MediaItemUI
import kotlinx.collections.immutable.ImmutableList

sealed interface AddSongToPlaylistUiState {
    val playlistName: String

    data class Normal(
        override val playlistName: String
    ) : AddSongToPlaylistUiState

    /**
     * Holds the current query alongside an immutable list of MP3 results, with isLoading flagging
     * when the results are not yet final.
     */
    data class Search(
        override val playlistName: String,
        val query: String,
        val results: ImmutableList<MediaItemUI.Mp3>,
        val isLoading: Boolean,
    ) : AddSongToPlaylistUiState
}
