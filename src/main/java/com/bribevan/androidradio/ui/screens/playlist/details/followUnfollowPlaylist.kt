package com.bribevan.androidradio.ui.screens.playlist.details

private suspend fun followUnfollowPlaylist(model: PlaylistDetailsViewModel, following: Boolean) {
    // True means currently following, so this unfollows; false follows.
    val success = if (following) {
        model.unfollowMP3Playlist(model.playlistId)
    } else {
        model.followMp3Playlist(model.playlistId)
    }
    if (success) {
        // Flip the follow state locally right away.
        model.followingOverride.value = !following
    } else {
        // Failure leaves the override untouched, and the message names the attempted action.
        model.sendEvent(
            PlaylistDetailsUiEvent.Message(
                if (following) PlaylistDetailsMessage.UnfollowPlaylistFailed else PlaylistDetailsMessage.FollowPlaylistFailed
            )
        )
    }
}
