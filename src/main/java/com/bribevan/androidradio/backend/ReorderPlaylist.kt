/*
 * Sends a new item order for an mp3 or video playlist to the repository, choosing the call by the
 * media id prefix; any other prefix makes no call, and the result is not checked.
 */
package com.bribevan.androidradio.backend

internal class ReorderPlaylist(private val playlistMediaIdPrefix: String, private val provider: RJMediaProvider, val playlistId: String, val order: String) {
    suspend fun invoke() {
        if (playlistMediaIdPrefix == "__MP3_PLAYLIST_ID__") {
            provider.repository.reorderMp3Playlist(playlistId, order)
        } else if (playlistMediaIdPrefix == "__VIDEO_PLAYLIST_ID__") {
            provider.repository.reorderVideoPlaylist(playlistId, order)
        }
    }
}
