/*
 * Turns the metadata of a playing item into a RecentlyPlayedInfo pair: an optional container entry
 * (playlist, album or artist) and an optional track entry. The metadata extension reads the media
 * id, the description text and the bundle attributes, then passes them to buildRecentlyPlayedInfo.
 * That function picks which container applies and decides whether the track itself is visible.
 * getMediaIdType maps the media id to the track's item type, and no track entry is built when that
 * type is null. The entry time is read from the clock at conversion.
 */
package com.bribevan.androidradio

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.extensions.explicit
import com.bribevan.androidradio.media.extensions.premiumOnly
import com.bribevan.androidradio.media.extensions.showPremiumBadge
import com.bribevan.androidradio.media.library.QueueSourceType
import com.bribevan.androidradio.media.library.RecentPlaySelection
import com.bribevan.androidradio.media.library.tree.MediaContentLibraryTree
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.isMp3Family
import com.bribevan.androidradio.media.util.isPodcast
import com.bribevan.androidradio.media.util.isVideoOrVideoPlaylist
import com.bribevan.domain.model.RecentlyPlayedItem
import java.util.Date

/**
 * Returns null for ad media ids, but returns an empty pair (both entries null) when the
 * description has no media id. When show is false, every entry built is marked hidden.
 */
fun MediaMetadataCompat.toRecentlyPlayedInfo(show: Boolean = true): RecentlyPlayedInfo? {
    val mediaId = this.description.mediaId ?: return RecentlyPlayedInfo(null, null)
    if (mediaId.startsWith("__AUDIO_AD__")) return null

    val id = mediaId.extractId()
    val mediaIdType = getMediaIdType(mediaId)
    
    val trackTitle = this.description.title?.toString() ?: ""
    val trackSubtitle = this.description.subtitle?.toString() ?: ""
    val trackThumbnail = this.description.iconUri?.toString()
    
    // Bundle flags stored as longs count as true only when they equal 1. The queue source and the
    // selection fall back to their UNKNOWN codes when absent.
    return buildRecentlyPlayedInfo(
        mediaId = mediaId,
        trackId = id,
        trackType = mediaIdType,
        trackTitle = trackTitle,
        trackSubtitle = trackSubtitle,
        trackThumbnail = trackThumbnail,
        isVideoMediaId = MediaContentLibraryTree.isVideo(mediaId),
        playlistId = bundle.getString("com.bribevan.androidradio.ATTR_PLAYLIST_ID", null),
        playlistName = bundle.getString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", null),
        playlistArtworkUri = bundle.getString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", null),
        albumId = bundle.getString("com.bribevan.androidradio.ATTR_ALBUM_ID", null),
        albumName = bundle.getString("com.bribevan.androidradio.ATTR_ALBUM_NAME", null),
        queueSourceType = bundle.getLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.UNKNOWN.code),
        artistName = bundle.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME", null),
        artistThumbnail = bundle.getString("com.bribevan.androidradio.ATTR_ARTIST_THUMBNAIL", null),
        artistPageName = bundle.getString("com.bribevan.androidradio.ATTR_ARTIST_PAGE_NAME", null),
        artistFollowable = bundle.getLong("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWABLE", 0L) == 1L,
        recentPlaySelection = RecentPlaySelection.fromCode(bundle.getLong("com.bribevan.androidradio.ATTR_RECENT_PLAY_SELECTION", RecentPlaySelection.UNKNOWN.code)),
        recentPlayStartMediaId = bundle.getString("com.bribevan.androidradio.ATTR_RECENT_PLAY_START_MEDIA_ID", null),
        isSuggested = bundle.getLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L) == 1L,
        date = Date(),
        show = show,
        explicit = explicit,
        premiumOnly = premiumOnly,
        showPremiumBadge = showPremiumBadge
    )
}

fun buildRecentlyPlayedInfo(
    mediaId: String,
    trackId: String,
    trackType: String?,
    trackTitle: String,
    trackSubtitle: String,
    trackThumbnail: String?,
    isVideoMediaId: Boolean,
    playlistId: String?,
    playlistName: String?,
    playlistArtworkUri: String?,
    albumId: String?,
    albumName: String?,
    queueSourceType: Long,
    artistName: String?,
    artistThumbnail: String?,
    artistPageName: String?,
    artistFollowable: Boolean,
    recentPlaySelection: RecentPlaySelection,
    recentPlayStartMediaId: String?,
    isSuggested: Boolean,
    date: Date,
    show: Boolean,
    explicit: Boolean,
    premiumOnly: Boolean,
    showPremiumBadge: Boolean
): RecentlyPlayedInfo {
    // Prefers the artist page name over the artist name, trimming both and skipping blanks. For
    // example, page name "  " with name "Foo" gives "Foo", and two blanks give null.
    val artistGroupName = listOfNotNull(artistPageName, artistName)
        .map { it.trim() }
        .firstOrNull { it.isNotEmpty() }
    val isArtistIntent = queueSourceType == QueueSourceType.ARTIST.code && artistGroupName != null
    val isSelectedSongStart = mediaId == recentPlayStartMediaId
    // Only an artist-origin queue can yield an artist container. An UNKNOWN selection always does
    // and a selected track never does. A collection does only when this item is the one the play
    // started from and the artist is followable.
    val isArtistMediaStart = when {
        !isArtistIntent -> false
        recentPlaySelection == RecentPlaySelection.UNKNOWN -> true
        recentPlaySelection == RecentPlaySelection.SELECTED_TRACK -> false
        recentPlaySelection == RecentPlaySelection.COLLECTION -> isSelectedSongStart && artistFollowable
        else -> false
    }

    // The first matching case wins, so a playlist outranks an album and an album outranks an
    // artist. A playlist needs its id, name and artwork all non-empty. An album needs its id and
    // name, and borrows the track's subtitle and thumbnail.
    val containerItem = when {
        !playlistId.isNullOrEmpty() && !playlistName.isNullOrEmpty() && !playlistArtworkUri.isNullOrEmpty() -> {
            RecentlyPlayedItem(
                id = playlistId,
                date = date,
                itemType = if (isVideoMediaId) "video_playlist" else "mp3_playlist",
                title = playlistName,
                subtitle = "Playlist",
                show = show,
                thumbnail = playlistArtworkUri,
                explicit = explicit,
                premiumOnly = premiumOnly,
                showPremiumBadge = showPremiumBadge,
            )
        }
        !albumId.isNullOrEmpty() && !albumName.isNullOrEmpty() -> {
            RecentlyPlayedItem(
                id = albumId,
                date = date,
                itemType = "album",
                title = albumName,
                subtitle = trackSubtitle,
                show = show,
                thumbnail = trackThumbnail,
                explicit = explicit,
                premiumOnly = premiumOnly,
                showPremiumBadge = showPremiumBadge,
            )
        }
        // Uses the display name as the id and clears the explicit and premium flags, whatever the
        // track's values are.
        isArtistMediaStart && artistGroupName != null -> {
            RecentlyPlayedItem(
                id = artistGroupName,
                date = date,
                itemType = "artist",
                title = artistGroupName,
                subtitle = "Artist",
                show = show,
                thumbnail = artistThumbnail,
                explicit = false,
                premiumOnly = false,
                showPremiumBadge = false,
            )
        }
        else -> null
    }

    // The track is hidden whenever a container entry or a suggestion covers it. For a non-artist
    // queue, it is hidden only when a selected-track play sits on a track other than the start
    // one. For example, SELECTED_TRACK with mediaId "a" and start "b" gives false.
    val shouldShowTrack = if (!show) {
        false
    } else if (containerItem != null || isSuggested) {
        false
    } else if (isArtistIntent) {
        // Artist-origin: the track is shown only when it was picked directly
        // and is the starting track.
        recentPlaySelection == RecentPlaySelection.SELECTED_TRACK && isSelectedSongStart
    } else {
        recentPlaySelection != RecentPlaySelection.SELECTED_TRACK || isSelectedSongStart
    }

    // No track entry is built unless the media id is of an mp3, video or podcast kind, so the
    // result can hold a container alone.
    val trackItem = if (trackType != null) {
        RecentlyPlayedItem(
            id = trackId,
            date = date,
            itemType = trackType,
            title = trackTitle,
            subtitle = trackSubtitle,
            show = shouldShowTrack,
            thumbnail = trackThumbnail,
            explicit = explicit,
            premiumOnly = premiumOnly,
            showPremiumBadge = showPremiumBadge,
        )
    } else {
        null
    }

    return RecentlyPlayedInfo(containerItem, trackItem)
}

/**
 * The checks run in order and the first match wins, so an id that passes more than one check takes
 * the earlier type.
 */
fun getMediaIdType(mediaId: String): String? {
    return when {
        mediaId.isMp3Family() -> "mp3"
        mediaId.isVideoOrVideoPlaylist() -> "video"
        mediaId.isPodcast() -> "podcast"
        else -> null
    }
}
