/*
 * Enumerates the messages playlist details can report: offline, server text that may be null,
 * failed follow, unfollow or delete, and pin errors wrapping a common pin event.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.androidradio.main.mymusic.PinUiEvent

internal sealed interface MyPlaylistDetailsMessage {
    data object Offline : MyPlaylistDetailsMessage

    data class Server(val text: String?) : MyPlaylistDetailsMessage

    data object FollowPlaylistFailed : MyPlaylistDetailsMessage

    data object UnfollowPlaylistFailed : MyPlaylistDetailsMessage

    data object DeletePlaylistFailed : MyPlaylistDetailsMessage

    data class PinError(val event: PinUiEvent.Common) : MyPlaylistDetailsMessage
}
