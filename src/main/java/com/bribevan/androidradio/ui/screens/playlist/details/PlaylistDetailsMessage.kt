/*
 * Closed set of playlist details messages: offline, server with optional text, failed follow,
 * unfollow or delete, and a wrapped pin error.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.androidradio.main.mymusic.PinUiEvent

sealed interface PlaylistDetailsMessage {
    data object Offline : PlaylistDetailsMessage
    data class Server(val text: String?) : PlaylistDetailsMessage
    data object FollowPlaylistFailed : PlaylistDetailsMessage
    data object UnfollowPlaylistFailed : PlaylistDetailsMessage
    data object DeletePlaylistFailed : PlaylistDetailsMessage
    data class PinError(val event: PinUiEvent.Common) : PlaylistDetailsMessage
}
