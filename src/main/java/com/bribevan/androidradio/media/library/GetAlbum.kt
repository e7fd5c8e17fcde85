/*
 * Loads an album from Mp3sRepository and turns each track into a playable browse item for
 * BrowseTree's "__ALBUM_ID__" branch. Each item carries album-wide and track-specific attributes
 * in its extras, and a missing album yields an empty list instead of an error.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaBrowserCompat
import androidx.core.os.bundleOf
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.domain.model.getAsJoinedString
import com.bribevan.domain.repository.Mp3sRepository

class GetAlbum(
    private val mp3sRepository: Mp3sRepository,
) {
    /**
     * The media id combines the requested albumId with the track id as its leaf: albumId "42" and
     * track "7" give "__ALBUM_ID__/42|7". ATTR_ALBUM_ID instead uses albumData.albumId from the
     * loaded data. Artist tags are joined with Constants.ARTIST_TAGS_SEPARATOR, so ["a", "b"]
     * becomes "a^*#*^b", and null tags store a null value.
     */
    suspend operator fun invoke(albumId: String): List<MediaBrowserCompat.MediaItem> =
        mp3sRepository.loadAlbum(albumId = albumId)?.let { albumData ->
            albumData.tracks.map { trackData ->
                createMediaItem(
                    flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                    mediaId = "__ALBUM_ID__/$albumId|${trackData.id}",
                    title = trackData.song,
                    subtitle = trackData.artist,
                    extras =
                        bundleOf(
                            "com.bribevan.androidradio.ATTR_ALBUM_ID" to "__ALBUM_ID__/${albumData.albumId}",
                            "com.bribevan.androidradio.ATTR_EXPLICIT" to trackData.explicit,
                            "com.bribevan.androidradio.ATTR_ALBUM_ARTIST" to albumData.artist,
                            "com.bribevan.androidradio.ATTR_ALBUM_NAME" to albumData.albumName,
                            "com.bribevan.androidradio.ATTR_ALBUM_SHARE_TEXT" to albumData.albumShareLink,
                            "com.bribevan.androidradio.ATTR_ARTIST_NAME" to trackData.artist,
                            "com.bribevan.androidradio.ATTR_ARTIST_TAGS" to
                                trackData.artistTags?.joinToString(separator = Constants.ARTIST_TAGS_SEPARATOR),
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to trackData.shareLink,
                            "com.bribevan.androidradio.ATTR_BG_COLORS" to albumData.gradientColors.getAsJoinedString(),
                            "com.bribevan.androidradio.ATTR_ALBUM_THUMBNAIL_ART_URI" to albumData.thumbnail,
                            "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to albumData.photo,
                            "com.bribevan.androidradio.ATTR_DURATION_SECS" to trackData.durationInSeconds,
                            "com.bribevan.androidradio.ATTR_ALBUM_RELEASE_YEAR" to albumData.releaseYear,
                        ),
                )
            }
        } ?: emptyList()
}
