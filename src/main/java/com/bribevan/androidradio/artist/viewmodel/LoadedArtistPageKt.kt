@file:JvmName("LoadedArtistPageKt")

package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.artist.ui.view.ArtistItemsType
import com.bribevan.androidradio.media.library.MediaType

internal val LIBRARY_TYPES = setOf(MediaType.MP3, MediaType.VIDEO, MediaType.PODCAST)

/**
 * Replaces matching items across every section, keeping section and item order; non-matching items
 * are kept as they are.
 */
internal fun List<MusicSection>.mapItems(
    matches: (ArtistMedia) -> Boolean,
    transform: (ArtistMedia) -> ArtistMedia,
): List<MusicSection> = map { section ->
    section.copy(items = section.items.map { if (matches(it)) transform(it) else it })
}

internal val ArtistSectionType.maxItems: Int
    get() = when (this) {
        ArtistSectionType.COMING_SOON -> 4
        // Latest song and latest album each show a single item.
        ArtistSectionType.LATEST_SONG,
        ArtistSectionType.LATEST_ALBUM -> 1
        ArtistSectionType.TOP_SONGS,
        ArtistSectionType.DOWNLOADED_SONGS,
        ArtistSectionType.DOWNLOADED_VIDEOS,
        ArtistSectionType.PODCASTS -> MAX_SECTION_ROWS
        ArtistSectionType.ALBUMS,
        ArtistSectionType.PLAYLISTS -> MAX_SLIDER_SQUARE_TILES
        ArtistSectionType.TOP_VIDEOS -> MAX_SLIDER_WIDE_TILES
        // The list variant allows more rows than the wide-tile slider, though both map to VIDEOS.
        ArtistSectionType.TOP_VIDEOS_LIST -> MAX_VIDEO_ROWS
        // Similar artists are never capped.
        ArtistSectionType.SIMILAR_ARTISTS -> Int.MAX_VALUE
    }

internal fun ArtistSectionType.toItemsType() = when (this) {
    // These section types have no ArtistItemsType and yield null.
    ArtistSectionType.COMING_SOON,
    ArtistSectionType.LATEST_SONG,
    ArtistSectionType.LATEST_ALBUM,
    ArtistSectionType.SIMILAR_ARTISTS -> null

    ArtistSectionType.TOP_SONGS,
    ArtistSectionType.DOWNLOADED_SONGS -> ArtistItemsType.MP3S

    ArtistSectionType.DOWNLOADED_VIDEOS,
    ArtistSectionType.TOP_VIDEOS,
    ArtistSectionType.TOP_VIDEOS_LIST -> ArtistItemsType.VIDEOS

    ArtistSectionType.PODCASTS -> ArtistItemsType.PODCASTS
    ArtistSectionType.ALBUMS -> ArtistItemsType.ALBUMS
    ArtistSectionType.PLAYLISTS -> ArtistItemsType.PLAYLISTS
}

private const val MAX_SLIDER_WIDE_TILES = 6
private const val MAX_SLIDER_SQUARE_TILES = 8
private const val MAX_SECTION_ROWS = 4
private const val MAX_VIDEO_ROWS = 8
