/*
 * Turns a search result into display sections for a tag screen, one section per tag category that
 * has any matching items. For each category, it keeps only the list elements of the matching
 * search item subtype, looks up each item's library state by a prefixed media id, and maps the
 * item to media item data. The same prefix helpers build both the lookup key and the item's media
 * id, so the two always match. All of the work runs on the injected dispatcher.
 */
package com.bribevan.androidradio.tag.viewmodel

import com.bribevan.androidradio.artist.viewmodel.GetMediaLibraryState
import com.bribevan.androidradio.artist.viewmodel.MediaLibraryState
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.search.domain.SearchItem
import com.bribevan.androidradio.search.domain.SearchResult
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class BuildTagResults(
    private val getMediaLibraryState: GetMediaLibraryState,
    private val defaultDispatcher: CoroutineDispatcher
) {
    /**
     * Sections follow the declaration order of TagCategory entries, and categories with no items
     * are dropped. For example, a result with only songs and videos gives two sections in enum
     * order, and an empty result gives an empty list.
     */
    suspend operator fun invoke(result: SearchResult): ImmutableList<TagSection> =
        withContext(defaultDispatcher) {
            TagCategory.entries
                .mapNotNull { category ->
                    items(result, category)
                        .takeIf { it.isNotEmpty() }
                        ?.let { TagSection(category = category, items = it.toImmutableList()) }
                }
                .toImmutableList()
        }

    /**
     * Library state is fetched one item at a time, in list order, because each lookup suspends
     * inside map. The cost therefore grows with the number of items.
     */
    private suspend fun items(result: SearchResult, category: TagCategory): List<MediaItemData> =
        when (category) {
            // filterIsInstance silently drops any element in this list that is not of the expected
            // subtype, so a mixed list yields fewer items.
            TagCategory.SONGS -> result.mp3s.filterIsInstance<SearchItem.Mp3>()
                .map { item ->
                    val library = getMediaLibraryState(songMediaId(item.id))
                    item.toMediaItemData(library)
                }

            TagCategory.PODCASTS -> result.podcasts.filterIsInstance<SearchItem.Podcast>()
                .map { item ->
                    val library = getMediaLibraryState(podcastMediaId(item.id))
                    item.toMediaItemData(library)
                }

            // Albums are keyed by albumId rather than id, both for the lookup here and for the
            // mediaId set in the mapper.
            TagCategory.ALBUMS -> result.albums.filterIsInstance<SearchItem.Album>()
                .map { item ->
                    val library = getMediaLibraryState(albumMediaId(item.albumId))
                    item.toMediaItemData(library)
                }

            TagCategory.VIDEOS -> result.videos.filterIsInstance<SearchItem.Video>()
                .map { item ->
                    val library = getMediaLibraryState(videoMediaId(item.id))
                    item.toMediaItemData(library)
                }
        }

    /**
     * Prefixing keeps ids from different media types apart. For example, id "42" becomes
     * "__MP3_ID__/42" for a song and "__VIDEO_ID__/42" for a video.
     */
    private fun songMediaId(id: String) = "__MP3_ID__/$id"

    private fun videoMediaId(id: String) = "__VIDEO_ID__/$id"

    private fun albumMediaId(id: String) = "__ALBUM_ID__/$id"

    private fun podcastMediaId(id: String) = "__PODCAST_ID__/$id"

    private fun SearchItem.Mp3.toMediaItemData(library: MediaLibraryState) = MediaItemData(
        mediaId = songMediaId(id),
        browsable = false,
        type = MediaType.MP3,
        photoUri = photo,
        thumbnail = thumbnail,
        title = song,
        subtitle = artist,
        artist = artist,
        artistTags = artistTags,
        createdAtDate = createdAt,
        likesCount = likes,
        playCount = plays,
        bgColors = bgColors,
        explicit = explicit,
        shareLink = shareLink,
        syncStatus = library.syncStatus,
        isAddedToMyMusic = library.isAddedToMyMusic
    )

    /**
     * Apart from the VIDEO type and the video prefix, this matches the song mapping, except that
     * playCount comes from views instead of plays.
     */
    private fun SearchItem.Video.toMediaItemData(library: MediaLibraryState) = MediaItemData(
        mediaId = videoMediaId(id),
        browsable = false,
        type = MediaType.VIDEO,
        photoUri = photo,
        thumbnail = thumbnail,
        title = song,
        subtitle = artist,
        artist = artist,
        artistTags = artistTags,
        createdAtDate = createdAt,
        likesCount = likes,
        playCount = views,
        bgColors = bgColors,
        explicit = explicit,
        shareLink = shareLink,
        syncStatus = library.syncStatus,
        isAddedToMyMusic = library.isAddedToMyMusic
    )

    /**
     * Podcasts set no artist, tags, likes, play count or colours, but they carry the premium flags
     * and the show link.
     */
    private fun SearchItem.Podcast.toMediaItemData(library: MediaLibraryState) = MediaItemData(
        mediaId = podcastMediaId(id),
        browsable = false,
        type = MediaType.PODCAST,
        photoUri = photo,
        thumbnail = thumbnail,
        title = title,
        subtitle = podcastArtist,
        createdAtDate = createdAt,
        shareLink = shareLink,
        premiumOnly = premiumOnly,
        showPremiumBadge = showPremiumBadge,
        podcastShowPermLink = podcastShowLink,
        syncStatus = library.syncStatus,
        isAddedToMyMusic = library.isAddedToMyMusic
    )

    /**
     * Albums are the only browsable items here, and they take only isAddedToMyMusic from the
     * library state, leaving syncStatus unset.
     */
    private fun SearchItem.Album.toMediaItemData(library: MediaLibraryState) = MediaItemData(
        browsable = true,
        type = MediaType.ALBUM,
        photoUri = photo,
        thumbnail = thumbnail,
        title = name,
        subtitle = artist,
        artist = artist,
        artistTags = artistTags,
        bgColors = bgColors,
        shareLink = shareLink,
        mediaId = albumMediaId(albumId),
        isAddedToMyMusic = library.isAddedToMyMusic
    )
}
