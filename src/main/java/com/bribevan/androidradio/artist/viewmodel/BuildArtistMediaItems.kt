/*
 * Turns one section of an artist page, chosen by ArtistItemsType, into a list of ArtistMedia on
 * the injected dispatcher. Each branch drops repeated ids, keeping the first occurrence, then
 * converts the remaining items in order. Songs, videos, podcasts and albums first ask
 * GetMediaLibraryState for the state under the matching media id, while playlists convert without
 * a lookup.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.artist.ui.view.ArtistItemsType
import com.bribevan.domain.model.ArtistPageData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class BuildArtistMediaItems(
    private val getMediaLibraryState: GetMediaLibraryState,
    private val defaultDispatcher: CoroutineDispatcher,
) {
    internal suspend operator fun invoke(
        artistName: String,
        artist: ArtistPageData,
        type: ArtistItemsType,
    ): List<ArtistMedia> =
        withContext(defaultDispatcher) {
            // The when is the value of the block and has no else, so a new ArtistItemsType value
            // needs a branch here.
            when (type) {

                // The mp3 ids a, b, a give two songs, a and b, and two library lookups. The
                // lookups run one after another inside map.
                ArtistItemsType.MP3S ->
                    artist.mp3s
                        .distinctBy { it.id }
                        .map { item ->
                            item.toSongMedia(
                                artistName = artistName,
                                library = getMediaLibraryState(songMediaId(item.id)),
                            )
                        }

                // Every video is converted with listed set to true.
                ArtistItemsType.VIDEOS ->
                    artist.videos
                        .distinctBy { it.id }
                        .map { item ->
                            item.toVideoMedia(
                                artistName = artistName,
                                library = getMediaLibraryState(videoMediaId(item.id)),
                                listed = true,
                            )
                        }

                // Deduplicates on the nested playlist id rather than on the item itself, and does
                // no library-state lookup.
                ArtistItemsType.PLAYLISTS ->
                    artist.playlists
                        .distinctBy { it.playlist.id }
                        .map { it.toMedia() }

                // Podcasts get no artistName, only their library state.
                ArtistItemsType.PODCASTS ->
                    artist.podcasts
                        .distinctBy { it.id }
                        .map { item ->
                            item.toPodcastMedia(
                                library = getMediaLibraryState(podcastMediaId(item.id)),
                            )
                        }

                // After conversion, copy overwrites createdAt and explicit with the
                // album item's own values.
                ArtistItemsType.ALBUMS ->
                    artist.albums
                        .distinctBy { it.id }
                        .map { item ->
                            item.toAlbumMedia(
                                artistName = artistName,
                                library = getMediaLibraryState(albumMediaId(item.id)),
                            ).copy(
                                createdAt = item.createdAt,
                                explicit = item.explicit,
                            )
                        }
            }
        }
}
