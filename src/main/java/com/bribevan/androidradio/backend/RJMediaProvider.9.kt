package com.bribevan.androidradio.backend

import android.content.Context
import android.widget.Toast
import com.bribevan.androidradio.common.APIResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

// Follows and unfollows playlists and artists through the repository, launching each request
// on the provider scope and reporting the outcome to the user or to a callback.
class RJMediaProvider(
    private val appContext: Context,
    private val repository: RJRepository,
    private val providerScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher
) : KoinComponent {

    //****** **** **** ****** Following ****** **** **** ******
    fun followPlaylist(mediaId: String) {
        // The playlist id is the second part of the first segment of the media id
        val playlistId = mediaId.split('#')[0].split('_')[1]
        providerScope.launch(mainDispatcher) {
            when (val result = repository.followPlaylist(playlistId)) {
                is APIResult.Success -> {
                    val message = if (result.data.success) "Playlist followed" else "Could not follow playlist"
                    Toast.makeText(appContext, message, Toast.LENGTH_LONG).show()
                }
                is APIResult.Error -> {
                    Toast.makeText(appContext, "Error following playlist", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

    fun unfollowPlaylist(mediaId: String) {
        // The playlist id is the second part of the first segment of the media id
        val playlistId = mediaId.split('#')[0].split('_')[1]
        providerScope.launch(mainDispatcher) {
            when (val result = repository.unfollowPlaylist(playlistId)) {
                is APIResult.Success -> {
                    val message = if (result.data.success) "Playlist un-followed" else "Could not unfollow playlist"
                    Toast.makeText(appContext, message, Toast.LENGTH_LONG).show()
                }
                is APIResult.Error -> {
                    Toast.makeText(appContext, "Error un-following playlist", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

    fun unfollowArtist(artistName: String, callback: (Boolean) -> Unit) {
        providerScope.launch(mainDispatcher) {
            when (val result = repository.unfollowArtist(artistName)) {
                is APIResult.Success -> {
                    callback(result.data.success)
                }
                is APIResult.Error -> {
                    callback(false)
                }
            }
        }
    }

    fun followArtist(artistName: String, callback: (Boolean) -> Unit) {
        providerScope.launch(mainDispatcher) {
            when (val result = repository.followArtist(artistName)) {
                is APIResult.Success -> {
                    callback(result.data.success)
                }
                is APIResult.Error -> {
                    callback(false)
                }
            }
        }
    }
}
