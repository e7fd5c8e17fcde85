/*
 * User actions that the results sheet passes to viewModel.onIntent through the route; the two song
 * actions identify a song by an Int ID.
 */
package com.bribevan.androidradio.makemix

sealed interface MakeMixResultsIntent {
    data class SongClicked(val songId: Int) : MakeMixResultsIntent
    data class RemoveSongClicked(val songId: Int) : MakeMixResultsIntent
    data object PlayPauseClicked : MakeMixResultsIntent
    data object CreatePlaylistClicked : MakeMixResultsIntent
}
