package com.bribevan.androidradio.common.models

import android.os.Bundle
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.view.MediaOptions
import com.bribevan.androidradio.media.library.MediaType

/**
 * Nullable fields are left out of the Bundle rather than stored as null, so readers must treat a
 * missing key as "no value".
 */
fun MediaItemData.toBundle(fromArtistPage: Boolean = false): Bundle = Bundle().apply {
    putBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", premiumOnly)
    putBoolean("com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE", showPremiumBadge)
    playCount?.let { putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", it) }
    createdAt?.let { putString("com.bribevan.androidradio.ATTR_CREATED_AT", it) }
    likesCount?.let { putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", it) }
    artist?.let { putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", it) }
    // Tags are stored as a single string joined with a separator unlikely to occur in tag text
    artistTags?.let { putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", it.joinToString("^*#*^")) }
    shareLink?.let { putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", it) }
    // Only the numeric status code is stored, not the SyncStatus object.
    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus.status)
    albumId?.let { putString("com.bribevan.androidradio.ATTR_ALBUM_ID", it) }
    podcastShowPermLink?.let { putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", it) }
    shortDate?.let { putString("com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE", it) }
    // Stores playlist type as a fixed string constant; a null type writes no key at all.
    when (playlistType) {
        PlaylistType.Featured -> putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST")
        PlaylistType.MyPlaylist -> putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_MY_PLAYLIST")
        null -> {}
    }
    // Key is written only when true, so readers must default to false when it is missing.
    if (fromArtistPage) putBoolean("com.bribevan.androidradio.ATTR_FROM_ARTIST_PAGE", true)
}

/**
 * Options shown depend on type: add-to-playlist only for MP3 and ALBUM, and favorite only when the
 * item is synced.
 */
fun MediaItemData.toMediaOptions(): MediaOptions = MediaOptions(
    title = title.orEmpty(),
    subtitle = subtitle.orEmpty(),
    mediaId = mediaId,
    artist = artist,
    artistTags = artistTags,
    thumbnail = thumbnail,
    photoUri = photoUri,
    albumId = albumId,
    shareLink = shareLink,
    podcastShowPermLink = podcastShowPermLink,
    addToPlaylistVisible = type == MediaType.MP3 || type == MediaType.ALBUM,
    favoriteVisible = true,
    sleepTimerVisible = type == MediaType.MP3 || type == MediaType.PODCAST || type == MediaType.VIDEO || type == MediaType.PODCAST_SHOW,
    favorite = syncStatus == SyncStatus.STATUS_SYNCED,
    isPodcast = type == MediaType.MP3 || type == MediaType.PODCAST || type == MediaType.VIDEO || type == MediaType.PODCAST_SHOW,
    isAddedToMyMusic = isAddedToMyMusic,
    topColor = bgColors.topColor,
    bottomColor = bgColors.bottomColor,
    mediaItemDataType = type,
    isMyPlaylistItem = playlistItemId != null && showDelete,
    pinStatus = pinStatus,
    premiumOnly = premiumOnly,
)
