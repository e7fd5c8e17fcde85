/*
 * Builds browse items for the user's own video playlists. It loads the playlists dash and takes
 * videoPlaylists.myPlaylists. Each playlist becomes an item with id "__VIDEO_PLAYLIST_ID__/" plus
 * the playlist id, and its playlist metadata goes into extras.
 */
package com.bribevan.androidradio.media.library

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.repository.PlaylistsDashRepository

class GetUserVideoPlaylists(
    private val playlistsDashRepository: PlaylistsDashRepository,
) {
    suspend operator fun invoke(): List<MediaBrowserCompat.MediaItem> {
        val mediaItems: MutableList<MediaBrowserCompat.MediaItem> = mutableListOf()

        val playlistsDash = playlistsDashRepository.loadPlaylistsDash()
        // A null dash, null videoPlaylists or null myPlaylists all become an empty list, so the
        // function returns no items instead of failing.
        val myPlaylists = playlistsDash?.videoPlaylists?.myPlaylists.orEmpty()

        myPlaylists.forEach { playlist ->
            val mediaId = "__VIDEO_PLAYLIST_ID__/${playlist.id}"
            // No flags argument is passed here, unlike the selfie builder, which passes
            // FLAG_PLAYABLE.
            val description = createMediaItem(
                mediaId = mediaId,
                title = playlist.displayTitle,
                subtitle = playlist.displaySubtitle,
                iconUri = playlist.thumbnail.toUriOrNull(),
                extras = Bundle().apply {
                    // Every item is tagged PLAYLIST_TYPE_MY_PLAYLIST because the list comes only
                    // from myPlaylists.
                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_MY_PLAYLIST")
                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", playlist.photo)
                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", playlist.shareLink)
                    // The mine flag is copied from the playlist data instead of being assumed
                    // true.
                    putBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_MINE", playlist.myPlaylist)
                    // Only the string value of the title style is stored, so readers must turn it
                    // back into a style themselves.
                    putString("com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE", playlist.displayTitleStyle.value)
                },
            )
            mediaItems.add(description)
        }
        return mediaItems
    }
}
