package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.artist.ui.view.ArtistItemsType
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.domain.model.ArtistPageData

/**
 * Turns the artist's data into the page the view model shows: its sections in page order (each cut
 * to its section's size, with see all when more items stand behind it), the song ids that
 * shuffle and download all work on, the reels and the events. A downloaded-only page holds only
 * the downloaded songs and videos.
 */
class BuildArtistPage(
    private val buildArtistMediaItems: BuildArtistMediaItems,
) {
    internal suspend operator fun invoke(
        artistName: String,
        data: ArtistPageData,
        downloadedOnly: Boolean,
        offline: Boolean,
    ): LoadedArtistPage {
        val songs = buildArtistMediaItems(artistName, data, ArtistItemsType.MP3S)
        val videos = buildArtistMediaItems(artistName, data, ArtistItemsType.VIDEOS)
        val sections = if (downloadedOnly) {
            listOfNotNull(
                section(ArtistSectionType.DOWNLOADED_SONGS, songs),
                section(ArtistSectionType.DOWNLOADED_VIDEOS, videos),
            )
        } else {
            val latest = data.latest
            listOfNotNull(
                section(ArtistSectionType.COMING_SOON, data.prereleases.map { it.toMedia() }),
                latest?.takeIf { it.type == "mp3" }?.let { section(ArtistSectionType.LATEST_SONG, songs.filter { song -> song.mediaId == songMediaId(it.id) }) },
                latest?.takeIf { it.type == "album" }?.let {
                    section(ArtistSectionType.LATEST_ALBUM, buildArtistMediaItems(artistName, data.copy(albums = listOf(it)), ArtistItemsType.ALBUMS))
                },
                section(ArtistSectionType.TOP_SONGS, songs),
                section(ArtistSectionType.ALBUMS, buildArtistMediaItems(artistName, data, ArtistItemsType.ALBUMS)),
                section(ArtistSectionType.TOP_VIDEOS, videos),
                section(ArtistSectionType.PLAYLISTS, buildArtistMediaItems(artistName, data, ArtistItemsType.PLAYLISTS)),
                section(ArtistSectionType.PODCASTS, buildArtistMediaItems(artistName, data, ArtistItemsType.PODCASTS)),
                section(ArtistSectionType.SIMILAR_ARTISTS, data.similarArtists.map { it.toMedia() }),
            )
        }
        return LoadedArtistPage(
            photoUrl = data.photo,
            backgroundVideoUrl = data.backgroundVideoUrl,
            thumbnailUrl = data.photoThumbnail,
            shareLink = data.shareLink,
            suggestLess = data.suggestLess,
            followers = data.followers,
            bgColors = BgColors(data.colors.topColorHex, data.colors.bottomColorHex),
            firstSongMediaId = songs.firstOrNull()?.mediaId,
            firstVideoMediaId = videos.firstOrNull()?.mediaId,
            songMediaIds = songs.map { it.mediaId },
            undownloadedSongMediaIds = songs.filter { it.syncStatus != SyncStatus.STATUS_SYNCED }.map { it.mediaId }.toSet(),
            downloadedOnly = downloadedOnly,
            offline = offline,
            sections = sections,
            reels = data.reels,
            events = data.events.map { it.toMedia() },
        )
    }

    /** An empty section is left out; see all shows when the section cuts items off. */
    private fun section(type: ArtistSectionType, items: List<ArtistMedia>): MusicSection? =
        if (items.isEmpty()) {
            null
        } else {
            MusicSection(
                type = type,
                showSeeAll = type.toItemsType() != null && items.size > type.maxItems,
                items = items.take(type.maxItems),
            )
        }
}
