/*
 * Lists the MP3 playlists of one dashboard category as browsable media items. invoke loads the
 * whole playlists dashboard and picks the first category whose id matches categoryId. It maps each
 * of that category's playlists to an item. A null anywhere in the chain, such as no dashboard, no
 * MP3 section or no matching category, yields an empty list, never null.
 */
package com.bribevan.androidradio.media.library

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.repository.PlaylistsDashRepository

class GetMp3PlaylistsForCategory(
    private val playlistsDashRepository: PlaylistsDashRepository
) {
    suspend operator fun invoke(categoryId: String): List<MediaBrowserCompat.MediaItem> = buildList {
        // Ids are compared as strings, so category id 12 matches "12" but not "012".
        playlistsDashRepository.loadPlaylistsDash()?.mp3Playlists?.categories?.find { it.id.toString() == categoryId }?.playlists?.forEach { playlist ->
            add(
                createMediaItem(
                    mediaId = "__MP3_PLAYLIST_ID__/${playlist.id}",
                    title = playlist.displayTitle,
                    subtitle = playlist.displaySubtitle,
                    iconUri = playlist.photo.toUriOrNull(),
                    extras = Bundle().also {
                        // Every item is tagged with the same featured-playlist type value,
                        // whatever the category.
                        it.putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST")
                        it.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", playlist.photo)
                        it.putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", playlist.shareLink)
                        it.putString("com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE", playlist.displayTitleStyle.value)
                    }
                )
            )
        }
    }
}
