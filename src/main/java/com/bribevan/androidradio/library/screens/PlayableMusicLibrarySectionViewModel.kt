package com.bribevan.androidradio.library.screens

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat

import com.bribevan.androidradio.media.util.extractId
import com.bribevan.domain.model.MyMusicSortScreen
import com.bribevan.domain.model.PinnableItemType

/**
 * Only the id returned by extractId is compared. An unknown id throws IllegalStateException, and
 * the message shows the full media id.
 */
internal fun String.mapMediaIdToLibrarySection(): MusicLibrarySection =
    when (extractId(this)) {
        "__MY_MUSIC_SECTION_SONGS__" -> MusicLibrarySection.SONGS
        "__MY_MUSIC_SECTION_PODCASTS__" -> MusicLibrarySection.PODCASTS
        "__MY_MUSIC_SECTION_VIDEOS__" -> MusicLibrarySection.VIDEOS
        "__SECTION_LIKED_MP3S__" -> MusicLibrarySection.LIKED_SONGS
        "__MY_MUSIC_SECTION_ALBUMS__" -> MusicLibrarySection.ALBUMS
        else -> error("No library section found for media id $this.")
    }

/**
 * Albums are the only section that is not playable.
 */
internal fun MusicLibrarySection.isPlayable() = when (this) {
    MusicLibrarySection.SONGS,
    MusicLibrarySection.PODCASTS,
    MusicLibrarySection.VIDEOS,
    MusicLibrarySection.LIKED_SONGS -> true

    MusicLibrarySection.ALBUMS -> false
}

internal fun MusicLibrarySection.toMyMusicSortScreen() : MyMusicSortScreen {
    return when (this) {
        MusicLibrarySection.SONGS -> MyMusicSortScreen.Songs
        MusicLibrarySection.PODCASTS -> MyMusicSortScreen.Podcasts
        MusicLibrarySection.VIDEOS -> MyMusicSortScreen.Videos
        MusicLibrarySection.LIKED_SONGS -> MyMusicSortScreen.LikedSongs
        MusicLibrarySection.ALBUMS -> MyMusicSortScreen.Albums
    }
}

/**
 * Songs and liked songs share the "mp3" type, so their recently played entries are not told apart.
 */
internal fun MusicLibrarySection.toRecentlyPlayedItemType(): String {
    return when (this) {
        MusicLibrarySection.SONGS,
        MusicLibrarySection.LIKED_SONGS -> "mp3"

        MusicLibrarySection.PODCASTS -> "podcast"
        MusicLibrarySection.VIDEOS -> "video"
        MusicLibrarySection.ALBUMS -> "album"
    }
}

internal fun MusicLibrarySection.toPinnableItemType(): PinnableItemType {
    return when (this) {
        MusicLibrarySection.SONGS,
        MusicLibrarySection.LIKED_SONGS -> PinnableItemType.MP3

        MusicLibrarySection.PODCASTS -> PinnableItemType.PODCAST
        MusicLibrarySection.VIDEOS -> PinnableItemType.VIDEO
        MusicLibrarySection.ALBUMS -> PinnableItemType.ALBUM
    }
}

internal fun MusicLibrarySection.showsSelectPlayBanner(): Boolean {
    return when (this) {
        MusicLibrarySection.PODCASTS,
        MusicLibrarySection.LIKED_SONGS,
        MusicLibrarySection.SONGS -> true

        MusicLibrarySection.VIDEOS,
        MusicLibrarySection.ALBUMS -> false
    }
}

/**
 * Missing extras or a missing key count as not explicit.
 */
internal fun MediaDescriptionCompat.explicit(): Boolean =
    extras?.getBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", false) ?: false

// Sync status 2 marks a downloaded item.
internal fun MediaDescriptionCompat.downloaded(): Boolean =
    extras?.getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 0) == 2

/**
 * While search is focused, an empty query yields no items rather than all of them. Otherwise an
 * item matches case-insensitively on its title or subtitle, and null text never matches. When
 * search is not focused, the list is returned as is.
 */
internal fun List<MediaBrowserCompat.MediaItem>.filterIfFocused(
    isFocused: Boolean,
    query: String
): List<MediaBrowserCompat.MediaItem> {
    return if (isFocused) {
        if (query.isEmpty()) return emptyList()
        this.filter {
            listOf(
                it.description.title,
                it.description.subtitle
            ).any { text -> text?.contains(query, true) ?: false }
        }
    } else {
        this
    }
}
