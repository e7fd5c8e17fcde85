/*
 * Lists the user's MP3 playlists as media items. The cached playlists are used first, and the
 * playlists dash repository is asked only when the cache gives nothing. The call never returns
 * null: when both sources are empty or missing, the list is empty.
 */
package com.bribevan.androidradio.media.library

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.repository.PlaylistsDashRepository
import com.bribevan.domain.usecase.GetCachedUserMp3Playlists

class GetUserMp3Playlists(
    private val getCachedUserMp3Playlists: GetCachedUserMp3Playlists,
    private val playlistsDashRepository: PlaylistsDashRepository,
) {

    suspend operator fun invoke(): List<MediaItem> {
        val result = ArrayList<MediaItem>()

        // A null cache is treated as empty, so both a null cache and an empty one lead to the dash
        // load.
        val myPlaylists = getCachedUserMp3Playlists() ?: listOf()
        val playlistsToShow = if (myPlaylists.isNotEmpty()) {
            myPlaylists
        } else {
            // The dash is loaded only in this branch. A null dash, a null mp3Playlists or a null
            // myPlaylists each give an empty list.
            val dash = playlistsDashRepository.loadPlaylistsDash()
            dash?.mp3Playlists?.myPlaylists ?: listOf()
        }

        for (playlist in playlistsToShow) {
            val mediaId = "__MP3_PLAYLIST_ID__/${playlist.id}"
            val title = playlist.displayTitle
            val artist = playlist.displaySubtitle
            val photoUri = playlist.thumbnail.toUriOrNull()
            // Every item gets the same fixed playlist type string, whatever playlist.myPlaylist
            // holds. That flag is stored under its own key.
            val extras = Bundle().apply {
                putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_MY_PLAYLIST")
                putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", playlist.shareLink)
                putBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_MINE", playlist.myPlaylist)
                putString("com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE", playlist.displayTitleStyle.value)
            }
            // Unlike the podcast builders, this call passes no flags argument.
            result.add(
                createMediaItem(
                    iconUri = photoUri,
                    extras = extras,
                    mediaId = mediaId,
                    title = title,
                    subtitle = artist,
                )
            )
        }

        return result
    }
}
