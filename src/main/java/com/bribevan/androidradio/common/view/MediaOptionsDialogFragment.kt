package com.bribevan.androidradio.common.view

import com.bribevan.androidradio.common.toPinnableItemType
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.model.Track
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.core.utils.android.uri.toUriOrNull

/**
 * Artist and artist tags are set only when the item is a Track and stay null otherwise. An
 * unparseable image URL gives a null thumbnail but an empty icon URI. Playlist is offered for Mp3
 * and Video, go-to-artist only for Mp3.
 */
fun MediaItemUI.toMediaOptions(): MediaOptions =
    MediaOptions(
        title = title,
        subtitle = subtitle,
        mediaId = mediaId,
        artist = (this as? Track)?.artist,
        artistTags = (this as? Track)?.artistTags,
        thumbnailUri = imageUrl.toUriOrNull(),
        iconUri = imageUrl.toUriOrEmpty(),
        shareLink = shareLink,
        showAddToMyMusic = true,
        showAddToPlaylist = this is MediaItemUI.Video || this is MediaItemUI.Mp3,
        showGoToArtist = this is MediaItemUI.Mp3,
        isSynced = isDownloaded,
        showSync = true,
        isAddedToMyMusic = isAddedToMyMusic,
        topGradient = topGradient,
        bottomGradient = bottomGradient,
        type = when (this) {
            is MediaItemUI.Mp3 -> MediaType.MP3
            is MediaItemUI.Video -> MediaType.VIDEO
        },
        pinStatus = pinStatus,
    )

/**
 * showSync becomes showDownload. A type with no pinnable mapping yields null, which hides the pin
 * options.
 */
fun MediaOptions.extractMediaMoreOptions(showAddToQueue: Boolean): MediaMoreOptions = MediaMoreOptions(
    headerInfo = this.extractMediaMoreHeader(),
    showAddToPlaylist = showAddToPlaylist,
    showRemoveFromPlaylist = showRemoveFromPlaylist,
    shareLink = shareLink,
    showGotoArtist = showGoToArtist,
    artist = artist,
    podcastShowPermLink = podcastShowPermLink,
    showDownload = showSync,
    isSynced = isSynced,
    showAddToMyMusic = showAddToMyMusic,
    isAddedToMyMusic = isAddedToMyMusic,
    pinStatus = pinStatus,
    pinnableItemType = type.toPinnableItemType(),
    showAddToQueue = showAddToQueue,
)

/**
 * There is no else branch, so a new MediaType entry fails to compile until it is placed in one of
 * these groups.
 */
private fun MediaOptions.extractMediaMoreHeader(): MediaMoreHeader = when (type) {
    // An empty title becomes null here. Media headers keep the title as is and null only an empty
    // subtitle.
    MediaType.ARTIST, MediaType.PROFILE -> MediaMoreHeader.Profile(
        title = title.takeIf { it.isNotEmpty() },
        thumbnail = iconUri,
    )

    MediaType.MP3,
    MediaType.VIDEO,
    MediaType.PODCAST,
    MediaType.PODCAST_SHOW,
    MediaType.ALBUM,
    MediaType.PLAYLIST_MP3,
    MediaType.PLAYLIST_VIDEO,
    MediaType.EVENT,
    MediaType.LYRICS,
    MediaType.UNKNOWN,
    -> MediaMoreHeader.Media(
        title = title,
        subtitle = subtitle.takeIf { it.isNotEmpty() },
        thumbnail = iconUri,
    )
}
