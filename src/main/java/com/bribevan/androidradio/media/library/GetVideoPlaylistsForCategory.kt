/*
 * Turns one category of the playlists dashboard into browsable video playlist items, or into the
 * dashboard's featured video playlists when that category yields none. The dashboard is loaded
 * once per call. Each playlist is then mapped to a media item whose id is "__VIDEO_PLAYLIST_ID__/"
 * plus the playlist id, with its art, share link and title style copied into the item's extras.
 */
package com.bribevan.androidradio.media.library

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.repository.PlaylistsDashRepository

class GetVideoPlaylistsForCategory(private val playlistsDashRepository: PlaylistsDashRepository) {
    suspend operator fun invoke(categoryId:String): List<MediaItem> {
        val mediaItems = mutableListOf<MediaItem>()
        val dash = playlistsDashRepository.loadPlaylistsDash()

        // Scans the listings in order and stops at the first one holding a category with a
        // matching id. A null dashboard, null listing or no match all end up as an empty list
        // here.
        val playlists = dash?.listing?.firstNotNullOfOrNull { listing ->
            listing.categories
                .firstOrNull { it.id == categoryId }
        }?.playlists ?: emptyList()

        // An empty list falls back to the featured playlists, whether the category was missing or
        // simply had no playlists. If the dashboard or its featured list is null, the result is
        // empty.
        if(playlists.isEmpty()) {
            dash?.videoPlaylists?.featured?.forEach {
                val mediaDescription = createMediaItem(
                    mediaId = "__VIDEO_PLAYLIST_ID__/${it.id}",
                    title = it.displayTitle,
                    subtitle = it.displaySubtitle,
                    iconUri = it.photo.toUriOrNull(),
                    extras = Bundle().apply {
                        // Both branches write the same type value, so this extra does not tell
                        // category playlists apart from the featured fallback.
                        putString(
                            "com.bribevan.androidradio.ATTR_PLAYLIST_TYPE",
                            "PLAYLIST_TYPE_FEATURED_PLAYLIST"
                        )
                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", it.photo)
                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", it.shareLink)
                        putString("com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE", it.displayTitleStyle.value)
                    }
                )
                // Items keep the order of the source list.
                mediaItems.add(mediaDescription)
            }
        } else {
            playlists.forEach {
                val mediaDescription = createMediaItem(
                    mediaId = "__VIDEO_PLAYLIST_ID__/${it.id}",
                    title = it.displayTitle,
                    subtitle = it.displaySubtitle,
                    iconUri = it.photo.toUriOrNull(),
                    extras = Bundle().apply {
                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST")
                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", it.photo)
                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", it.shareLink)
                        putString("com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE", it.displayTitleStyle.value)
                    }
                )
                mediaItems.add(mediaDescription)
            }
        }
        return mediaItems
    }
}
