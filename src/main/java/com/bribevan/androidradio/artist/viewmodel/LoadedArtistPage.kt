package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.common.models.BgColors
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
    val showFollow: Boolean get() = followers?.show == true

    /**
     * Music is always present; reels and events appear only when non-empty.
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
            downloadedOnly && sections.isEmpty() -> {
                if (offline) ArtistEmptyState.OFFLINE else ArtistEmptyState.NO_DOWNLOADS
            }
            else -> null
        }

    /**
     * Sections are searched before events; the first matching mediaId wins.
     */
    fun findMedia(mediaId: String): ArtistMedia? =
        (sections.flatMap { it.items } + events).firstOrNull { it.mediaId == mediaId }

    fun showsLibraryItem(id: String): Boolean =
        sections.any { section -> section.items.any { it.isLibraryItem(id) } }

    /**
     * Also true when there are no songs at all, since the set is then empty.
     */
    val allSongsDownloaded: Boolean get() = undownloadedSongMediaIds.isEmpty()

    fun withSongDownload(id: String, downloaded: Boolean): LoadedArtistPage {
        // Matches the bare id against extractId() of each song media id; an unknown id returns
        // this page unchanged.
        val mediaId = songMediaIds.firstOrNull { it.extractId() == id } ?: return this
        // Adding or removing is idempotent, so repeated updates for one song leave the set the
        // same.
        val nextUndownloaded = if (downloaded) undownloadedSongMediaIds - mediaId else undownloadedSongMediaIds + mediaId
        return copy(undownloadedSongMediaIds = nextUndownloaded)
    }
}
