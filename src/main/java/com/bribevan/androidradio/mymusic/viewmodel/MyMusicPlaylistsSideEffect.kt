/*
 * One-time events the playlists page sends to its screen.
 */
package com.bribevan.androidradio.mymusic.viewmodel

sealed interface MyMusicPlaylistsSideEffect {
    data class OpenCreatedPlaylist(val mediaId: String) : MyMusicPlaylistsSideEffect
}
