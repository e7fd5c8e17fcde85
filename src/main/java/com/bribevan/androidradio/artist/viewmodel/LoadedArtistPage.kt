/*
 * Holds an artist page once loaded and derives what the screen needs from it: visible tabs, the
 * empty state, media lookups and whether every song is downloaded. The page is immutable, so
 * download changes come back as a copy from withSongDownload. The top-level helpers rewrite items
 * across sections, cap how many items each section type shows, and map each section type to an
 * items type.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.artist.ui.view.ArtistItemsType
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.domain.model.ArtistPageData

internal data class LoadedArtistPage(
    val photoUrl: String?,
    val backgroundVideoUrl: String?,
    val thumbnailUrl: String?,
    val shareLink: String?,
    val suggestLess: Boolean,
    val followers: ArtistPageData.Followers?,
    val bgColors: BgColors,
    val firstSongMediaId: String?,
    val firstVideoMediaId: String?,
    val songMediaIds: List<String>,
    val undownloadedSongMediaIds: Set<String>,
    val downloadedOnly: Boolean,
    val offline: Boolean,
    val sections: List<MusicSection>,
    val reels: List<ArtistPageData.ArtistReel>,
    val events: List<ArtistMedia>,
) {
    /**
     * A null followers value hides the follow control.
     */
    val showFollow: Boolean get() = followers?.show == true

    /**
     * MUSIC is always first. REELS and EVENTS are added only when they have entries, in that
     * order. For example, no reels and two events gives [MUSIC, EVENTS].
     */
    val tabs: List<ArtistTab>
        get() = listOfNotNull(
            ArtistTab.MUSIC,
            ArtistTab.REELS.takeIf { reels.isNotEmpty() },
            ArtistTab.EVENTS.takeIf { events.isNotEmpty() },
        )

    // Only set the download-mode empty state when there are no sections to show.
    val emptyState: ArtistEmptyState?
        get() = when {
            // Offline takes precedence over NO_DOWNLOADS. Outside downloaded-only mode the result
            // is always null.
            downloadedOnly && sections.isEmpty() -> {
                if (offline) ArtistEmptyState.OFFLINE else ArtistEmptyState.NO_DOWNLOADS
            }
            else -> null
        }

    /**
     * Searches section items in section order, then events. The first matching mediaId wins, and
     * null means no match.
     */
    fun findMedia(mediaId: String): ArtistMedia? =
        (sections.flatMap { it.items } + events).firstOrNull { it.mediaId == mediaId }

    /**
     * Only section items are checked; events are ignored.
     */
    fun showsLibraryItem(id: String): Boolean =
        sections.any { section -> section.items.any { it.isLibraryItem(id) } }

    /**
     * An empty set also holds when the artist has no songs.
     */
    val allSongsDownloaded: Boolean get() = undownloadedSongMediaIds.isEmpty()

    /**
     * The given id is compared with the extracted id of each stored song media id. An unknown id
     * returns this same instance. Marking a song downloaded removes its media id, and marking it
     * undownloaded adds it back. Because a set is used, repeated calls are harmless. For example,
     * {a, b} with a downloaded becomes {b}.
     */
    fun withSongDownload(id: String, downloaded: Boolean): LoadedArtistPage {
        val mediaId = songMediaIds.firstOrNull { it.extractId() == id } ?: return this
        val nextUndownloaded = if (downloaded) undownloadedSongMediaIds - mediaId else undownloadedSongMediaIds + mediaId
        return copy(undownloadedSongMediaIds = nextUndownloaded)
    }
}

internal val LIBRARY_TYPES = setOf(MediaType.MP3, MediaType.VIDEO, MediaType.PODCAST)

/**
 * Only matching items are replaced. Section order and the other section fields stay the same.
 */
internal fun List<MusicSection>.mapItems(
    matches: (ArtistMedia) -> Boolean,
    transform: (ArtistMedia) -> ArtistMedia,
): List<MusicSection> = map { section ->
    section.copy(items = section.items.map { if (matches(it)) transform(it) else it })
}

/**
 * SIMILAR_ARTISTS uses Int.MAX_VALUE, so it is effectively uncapped.
 */
internal val ArtistSectionType.maxItems: Int
    get() = when (this) {
        ArtistSectionType.COMING_SOON -> 4
        ArtistSectionType.LATEST_SONG,
        ArtistSectionType.LATEST_ALBUM -> 1
        ArtistSectionType.TOP_SONGS,
        ArtistSectionType.DOWNLOADED_SONGS,
        ArtistSectionType.DOWNLOADED_VIDEOS,
        ArtistSectionType.PODCASTS -> MAX_SECTION_ROWS
        ArtistSectionType.ALBUMS,
        ArtistSectionType.PLAYLISTS -> MAX_SLIDER_SQUARE_TILES
        ArtistSectionType.TOP_VIDEOS -> MAX_SLIDER_WIDE_TILES
        ArtistSectionType.TOP_VIDEOS_LIST -> MAX_VIDEO_ROWS
        ArtistSectionType.SIMILAR_ARTISTS -> Int.MAX_VALUE
    }

/**
 * Section types with no items type return null.
 */
internal fun ArtistSectionType.toItemsType() = when (this) {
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

/**
 * These caps are used only by maxItems above.
 */
private const val MAX_SLIDER_WIDE_TILES = 6
private const val MAX_SLIDER_SQUARE_TILES = 8
private const val MAX_SECTION_ROWS = 4
private const val MAX_VIDEO_ROWS = 8
