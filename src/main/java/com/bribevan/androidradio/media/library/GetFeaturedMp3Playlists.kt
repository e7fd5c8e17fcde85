/*
 * Loads the playlists dashboard and maps each featured MP3 playlist to a browsable item. Each
 * item's media id uses the same "__MP3_PLAYLIST_ID__/" prefix that GetFeaturedMp3Playlist gives
 * its tracks. The thumbnail becomes the icon, and the share link and full photo go into the
 * extras. Every item is tagged with the same fixed type and section.
 */
package com.bribevan.androidradio.media.library

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.repository.PlaylistsDashRepository

/** The featured MP3 playlists of the playlists dashboard, as browsable items; empty when it fails to load. */
class GetFeaturedMp3Playlists(
    private val playlistsDashRepository: PlaylistsDashRepository,
) {
    /**
     * A null dashboard, a null mp3Playlists or a null featured list all give an empty list, and
     * otherwise the items keep the dashboard's order.
     */
    suspend operator fun invoke(): List<MediaBrowserCompat.MediaItem> =
        playlistsDashRepository.loadPlaylistsDash()?.mp3Playlists?.featured.orEmpty().map { playlist ->
            createMediaItem(
                mediaId = "__MP3_PLAYLIST_ID__/${playlist.id}",
                title = playlist.displayTitle,
                subtitle = playlist.displaySubtitle,
                iconUri = playlist.thumbnail.toUriOrNull(),
                extras = Bundle().apply {
                    // The thumbnail is already the item's icon, so the larger photo is carried
                    // separately as album art.
                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", playlist.shareLink)
                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", playlist.photo)
                    // The type and section values are constants, so every item this returns
                    // carries the same two tags.
                    putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST")
                    putString("com.bribevan.androidradio.ATTR_SECTION_ID", "__PLAYLISTS_MP3_SECTION_FEATURED__")
                    // The style is stored as its value string, not as the style object.
                    putString("com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE", playlist.displayTitleStyle.value)
                },
            )
        }
}
