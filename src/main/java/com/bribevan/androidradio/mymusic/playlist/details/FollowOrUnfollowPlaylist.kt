/*
 * Switches whether the current playlist is followed. On success the flipped state is stored as a
 * local override; on failure a message matching the attempted action is sent.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import com.bribevan.domain.usecase.FollowMp3Playlist
import com.bribevan.domain.usecase.UnfollowMP3Playlist

private suspend fun MyPlaylistDetailsViewModel.followOrUnfollowPlaylist(following: Boolean) {
    val success = if (following) {
        unfollowMP3Playlist(playlistId)
    } else {
        followMp3Playlist(playlistId)
    }
    if (success) {
        // For example, a successful unfollow with following true stores false.
        followingOverride.value = !following
    } else {
        sendEvent(
            MyPlaylistDetailsEvent.Message(
                if (following) MyPlaylistDetailsMessage.UnfollowPlaylistFailed
                else MyPlaylistDetailsMessage.FollowPlaylistFailed,
            ),
        )
    }
}
