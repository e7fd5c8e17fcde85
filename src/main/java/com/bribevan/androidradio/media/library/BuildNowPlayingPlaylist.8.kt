package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.util.MediaItemsSortType
import com.bribevan.androidradio.media.util.sortMediaMetadataItems
import com.bribevan.domain.model.MyMusicMediaItem
import com.bribevan.domain.model.MyMusicSortScreen
import com.bribevan.domain.model.SortTracksBy
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.ResolveMediaUrl
import java.text.SimpleDateFormat
import kotlinx.coroutines.flow.first

class BuildNowPlayingPlaylist(
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    private val resolveMediaUrl: ResolveMediaUrl,
    private val recentlyPlayedStore: RecentlyPlayedLocalDataStore,
    private val dateFormat: SimpleDateFormat,
) {
    private suspend fun getMyMusicQueue(mediaId: String): List<MediaMetadataCompat>? {
        val parentId = mediaId.split('|')[0]
        val typeKey = parentId.split('/')[1]
        val (sortOption, recentlyPlayedMediaType) = when (typeKey) {
            "__MY_MUSIC_SECTION_SONGS__" -> Pair(pref.myMusicSortBy(MyMusicSortScreen.Songs), "")
            "__MY_MUSIC_SECTION_PODCASTS__" -> Pair(pref.myMusicSortBy(MyMusicSortScreen.Podcasts), "podcast")
            "__MY_MUSIC_SECTION_ARTIST__" -> Pair(pref.myMusicSortBy(MyMusicSortScreen.Songs), "")
            "__SECTION_LIKED_MP3S__" -> Pair(pref.myMusicSortBy(MyMusicSortScreen.LikedSongs), "")
            else -> Pair(SortTracksBy.Title, null)
        }
        val lastPlayedAtMap = if (
            sortOption == SortTracksBy.RecentlyPlayed &&
            recentlyPlayedMediaType != null
        ) {
            recentlyPlayedStore
                .observeLastPlayedAt(recentlyPlayedMediaType)
                .first()
        } else {
            emptyMap()
        }
        if (typeKey == "__SECTION_LIKED_MP3S__") {
            return buildPlaylistFromLikedSongs(sortOption, lastPlayedAtMap)
        }

        val queueSourceType = when (typeKey) {
            "__MY_MUSIC_SECTION_SONGS__" -> QueueSourceType.MY_SONGS
            "__MY_MUSIC_SECTION_PODCASTS__" -> QueueSourceType.MY_PODCASTS
            "__MY_MUSIC_SECTION_ARTIST__" -> QueueSourceType.ARTIST
            "__MY_MUSIC_SECTION_ALBUM__" -> QueueSourceType.ALBUM
            else -> QueueSourceType.UNKNOWN
        }

        val artistPageName = if (typeKey == "__MY_MUSIC_SECTION_ARTIST__") {
            mediaId.split('/').getOrNull(2)
                ?.split('|')
                ?.firstOrNull()
                ?.takeIf { it.isNotBlank() }
        } else {
            null
        }

        val mediaType = parentId.split('/')[1]
        val (items, sortType) = when (mediaType) {
            "__MY_MUSIC_SECTION_SONGS__" -> Pair(
                myMusicLibraryRepository.getItemsByType(
                    MyMusicLibraryRepository.ItemType.Mp3
                ),
                MediaItemsSortType.MP3
            )
            "__MY_MUSIC_SECTION_PODCASTS__" -> Pair(
                myMusicLibraryRepository.getItemsByType(
                    MyMusicLibraryRepository.ItemType.Podcast
                ),
                MediaItemsSortType.PODCAST
            )
            "__MY_MUSIC_SECTION_ARTIST__" -> {
                val id = mediaId.split('/')[2].split('|')[0]
                Pair(
                    myMusicLibraryRepository.getArtistTracks(id),
                    MediaItemsSortType.ARTIST
                )
            }
            "__MY_MUSIC_SECTION_ALBUM__" -> {
                val id = mediaId.split('|')[0].replace("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/", "")
                val showDownloadedOnly = pref.getShowDownloadedOnly()
                Pair(
                    myMusicLibraryRepository.getAlbumTracks(id, showDownloadedOnly).tracks,
                    MediaItemsSortType.ALBUM
                )
            }
            else -> return null
        }

        val result = ArrayList<MediaMetadataCompat>()
        items.forEach { item ->
            val download = if (!pref.getCanAccessDownloads()) {
                null
            } else {
                downloadedLibraryRepository.getDownloadItem(
                    item.itemId.toInt(),
                    if (item is MyMusicMediaItem.Podcast) {
                        DownloadedLibraryRepository.ItemType.Podcast
                    } else {
                        DownloadedLibraryRepository.ItemType.Mp3
                    }
                )
            }

            if (pref.getShowDownloadedOnly() && download == null) {
                return@forEach
            }

            fromMyMusic(
                builder = MediaMetadataCompat.Builder(),
                item = item,
                resolveMediaUrl = resolveMediaUrl,
                downloadedItem = download
            )
                .apply {
                    putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                    putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", queueSourceType.code)
                    if (artistPageName != null) {
                        putString("com.bribevan.androidradio.ATTR_ARTIST_PAGE_NAME", artistPageName)
                    }
                }
                .build()
                .apply {
                    description.extras?.putAll(bundle)
                    result.add(this)
                }
        }
        return sortMediaMetadataItems(result, sortType, sortOption, dateFormat, lastPlayedAtMap).toMutableList()
    }

}
