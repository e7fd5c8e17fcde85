/*
 * Removes one item from an mp3 or a video playlist through the provider's repository, choosing the
 * call by the media id prefix given at construction. A toast appears only when the removal returns
 * APIResult.Success. Any other result shows nothing, and any other prefix makes no request.
 */
package com.bribevan.androidradio.backend

import android.widget.Toast

import com.bribevan.androidradio.common.APIResult

internal class RemovePlaylistItem (private val playlistMediaIdPrefix: String, private val provider: RJMediaProvider, val playlistId: String, val itemId: String) {
    suspend fun invoke() {
        if (playlistMediaIdPrefix == "__MP3_PLAYLIST_ID__") {
            when (provider.repository.removeMp3PlaylistItem(playlistId, itemId)) {
                is APIResult.Success -> Toast.makeText(provider.appContext, "Removed song from playlist", Toast.LENGTH_LONG).show()
                else -> Unit
            }
        } else if (playlistMediaIdPrefix == "__VIDEO_PLAYLIST_ID__") {
            when (provider.repository.removeVideoPlaylistItem(playlistId, itemId)) {
                is APIResult.Success -> Toast.makeText(provider.appContext, "Removed video from playlist", Toast.LENGTH_LONG).show()
                else -> Unit
            }
        }
    }
}
