/*
 * Builds the browse-tree children for one featured video playlist as MediaBrowserCompat items.
 * invoke fetches the playlist from PlaylistRepository. It emits a header item that carries the
 * playlist-level attributes in its extras, then one playable item per track in the order the
 * repository gives them. For each track it asks DownloadedLibraryRepository whether the video is
 * downloaded, so it suspends once for the playlist and once per track. A null playlist yields
 * null, so callers can tell a missing playlist from an empty one.
 */
package com.bribevan.androidradio.media.library

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.PlaylistRepository

class GetFeaturedVideoPlaylist(
    private val playlistRepository: PlaylistRepository,
    private val downloadedLibraryRepository: DownloadedLibraryRepository
) {
    /**
     * Result size is track count plus one for the header: a playlist with 3 tracks gives 4 items,
     * with the header at index 0.
     */
    suspend operator fun invoke(playlistId: String): List<MediaBrowserCompat.MediaItem>? =
        buildList<MediaBrowserCompat.MediaItem> {
            // buildList is inline, so this return null exits invoke itself, not just the builder
            // lambda; nothing has been added at this point.
            val featuredPlaylistWithTracks = playlistRepository.getFeaturedVideoPlaylist(playlistId) ?: return null

            // The header uses the fixed mediaId "metadata" rather than a playlist-scoped id, so it
            // always comes first and cannot be confused with a track id.
            add(
                createMediaItem(
                    flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                    mediaId = "metadata",
                    title = featuredPlaylistWithTracks.title,
                    iconUri = Uri.parse(featuredPlaylistWithTracks.photo),
                    extras = Bundle().apply {
                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_BY", featuredPlaylistWithTracks.createdBy)
                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", featuredPlaylistWithTracks.shareLink)
                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_BG_COLOR", featuredPlaylistWithTracks.bgColor)
                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_DESC", featuredPlaylistWithTracks.desc)
                        putBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_MINE", featuredPlaylistWithTracks.isUserPlaylist)
                        putString("com.bribevan.androidradio.ATTR_PLAYLIST_LAST_UPDATE", featuredPlaylistWithTracks.lastUpdate)
                        putBoolean("com.bribevan.androidradio.ATTR_SHOW_TRACK_NUMBER", featuredPlaylistWithTracks.showTrackNumbers)
                        putString("com.bribevan.androidradio.ATTR_CAPTION", featuredPlaylistWithTracks.caption)
                    }
                )
            )

            // Download state is checked per track with the Video item type and the track id
            // converted to Int.
            featuredPlaylistWithTracks.items.forEach { track ->
                val isDownloaded = downloadedLibraryRepository.isDownloaded(
                    track.id.toInt(),
                    DownloadedLibraryRepository.ItemType.Video
                )
                // Sync status: 2 when the video is downloaded, 0 otherwise
                val downloadStatus = if (isDownloaded) {
                    2
                } else {
                    0
                }
                // The mediaId joins the playlist and track ids: playlistId "abc" with track id "7"
                // gives "__VIDEO_PLAYLIST_ID__/abc|7".
                add(
                    createMediaItem(
                        flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                        mediaId = "__VIDEO_PLAYLIST_ID__/$playlistId|${track.id}",
                        title = track.song,
                        subtitle = track.artist,
                        iconUri = Uri.parse(track.photo),
                        extras = Bundle().apply {
                            putBoolean(
                                /* key = */ "com.bribevan.androidradio.ATTR_EXPLICIT",
                                /* value = */ track.explicit
                            )
                            putString(
                                /* key = */ "com.bribevan.androidradio.ATTR_ARTIST_NAME",
                                /* value = */ track.artist
                            )
                            // Tags are joined with the "^*#*^" separator, so ["a","b"] becomes
                            // "a^*#*^b"; a null tag list stores a null string.
                            putString(
                                /* key = */ "com.bribevan.androidradio.ATTR_ARTIST_TAGS",
                                /* value = */ track.artistTags?.joinToString("^*#*^")
                            )
                            putString(
                                /* key = */ "com.bribevan.androidradio.ATTR_SHARE_TEXT",
                                /* value = */ track.shareLink
                            )
                            // This key takes the track's own title field, not the playlist's
                            // title.
                            putString(
                                /* key = */ "com.bribevan.androidradio.ATTR_PLAYLIST_NAME",
                                /* value = */ track.title
                            )
                            // Every track item repeats the playlist's art URI and following flag,
                            // so each item carries them without a lookup of the header.
                            putString(
                                /* key = */ "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI",
                                /* value = */ featuredPlaylistWithTracks.photo
                            )
                            putBoolean(
                                /* key = */ "com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWING",
                                /* value = */ featuredPlaylistWithTracks.isFollowing
                            )
                            putInt(
                                /* key = */ "com.bribevan.androidradio.ATTR_SYNC_STATUS",
                                /* value = */ downloadStatus
                            )
                            // A missing duration is stored as 0.0, so readers always find a double
                            // under this key.
                            putDouble(
                                /* key = */ "com.bribevan.androidradio.ATTR_DURATION_SECS",
                                /* value = */ track.durationInSeconds ?: 0.0
                            )
                        }
                    )
                )
            }
        }
}
