/*
 * Builds the playlists browse level: two fixed section entries, featured and the user's own
 * playlists, followed by one browsable entry per mp3 playlist category from the playlists dash.
 * The dash load is awaited once, after the fixed entries are added.
 */
package com.bribevan.androidradio.media.library

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.R
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.PlaylistsDashRepository

class GetPlaylistsWithCategories(
    private val context: Context,
    private val playlistsDashRepository: PlaylistsDashRepository,
    private val preferences: GlobalPreferencesRepository
) {
    suspend operator fun invoke(): List<MediaBrowserCompat.MediaItem> {
        val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()

        // The fixed entries always come first, in this order, ahead of any categories.
        mediaItems += createMediaItem(
            mediaId = "__PLAYLISTS_MP3_SECTION_FEATURED__",
            title = context.getString(R.string.featured_playlists)
        )

        mediaItems += createMediaItem(
            mediaId = "__SECTION_MY_MP3_PLAYLISTS__",
            title = context.getString(R.string.my_playlists)
        )

        val playlistsDash =
            playlistsDashRepository.loadPlaylistsDash()

        // If the dash, its mp3 playlists or its categories are null, orEmpty leaves just the two
        // fixed entries, so the result is never null.
        playlistsDash
            ?.mp3Playlists
            ?.categories
            .orEmpty()
            .forEach { category ->
                mediaItems += createMediaItem(
                    mediaId = "__MP3_PLAYLIST_CATEGORY_ID__/" + category.id,
                    title = category.name,
                    iconUri = category.photo.toUriOrNull()
                )
            }

        return mediaItems
    }
}
