/*
 * Turns a media-browser parent id for one section of the user's music library into a sorted list
 * of MediaItem children. invoke reads the section from the id, reads that section's sort
 * preference, and fetches a last-played map only when the sort is by recent plays. It then hands
 * off to one loader per section. Most loaders fetch library entries and downloaded entries in
 * parallel and match them by id. Each match goes through createItem, which builds the MediaItem or
 * drops it, and the finished list is reordered in place by sortMediaItems.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.core.os.bundleOf
import com.bribevan.androidradio.media.util.MediaItemsSortType
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.androidradio.media.util.sortMediaItems
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.AlbumWithTracks
import com.bribevan.domain.model.DownloadedMediaItem
import com.bribevan.domain.model.MyMusicMediaItem
import com.bribevan.domain.model.MyMusicSortScreen
import com.bribevan.domain.model.SortTracksBy
import com.bribevan.domain.model.getAsJoinedString
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.GetLikedSongs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first

/**
 * Every parallel load is started with scope.async on ioDispatcher. The loads are therefore
 * children of this injected scope, not of the caller's coroutine, so cancelling the caller ends
 * its await but not the load itself.
 */
class GetMyMusicLibrary(
    private val pref: PreferenceSettingsManager,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val getLikedSongs: GetLikedSongs,
    private val recentlyPlayedStore: RecentlyPlayedLocalDataStore,
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Example: "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/Foo|9" is cut to
     * "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/Foo", and its segment [1] picks the artist
     * branch. An id with no '/' throws IndexOutOfBoundsException at the [1] index before the else
     * branch is ever reached.
     */
    suspend operator fun invoke(mediaId: String): List<MediaItem> {
        // The section is the second path segment of the id part before any '|'.
        val fullMediaId = mediaId.split('|')[0]
        // This preference is read once per call. It reaches the songs, podcasts, videos, liked and
        // artist loaders, but not the two album branches.
        val showDownloadedOnly = pref.showDownloadedOnly
        return when (fullMediaId.split('/')[1]) {
            "__MY_MUSIC_SECTION_SONGS__" -> {
                // The item type passed to lastPlayedAt is "" for songs, liked songs and artist
                // tracks, and "podcast", "video" or "album" for the other sections. It selects
                // which recently-played map the store returns.
                val sortMyMusicBy = pref.myMusicSortBy(MyMusicSortScreen.Songs)
                getMyMusicSongs(
                    parentMediaId = fullMediaId,
                    syncedOnly = showDownloadedOnly,
                    sortTracksBy = sortMyMusicBy,
                    lastPlayedAt = lastPlayedAt(sortMyMusicBy, ""),
                )
            }

            "__MY_MUSIC_SECTION_PODCASTS__" -> {
                val sortPodcastsBy = pref.myMusicSortBy(MyMusicSortScreen.Podcasts)
                getMyMusicPodcasts(
                    parentMediaId = fullMediaId,
                    syncedOnly = showDownloadedOnly,
                    sortTracksBy = sortPodcastsBy,
                    lastPlayedAt = lastPlayedAt(sortPodcastsBy, "podcast"),
                )
            }

            "__MY_MUSIC_SECTION_VIDEOS__" -> {
                val sortVideosBy = pref.myMusicSortBy(MyMusicSortScreen.Videos)
                getMyMusicVideos(
                    parentMediaId = fullMediaId,
                    syncedOnly = showDownloadedOnly,
                    sortTracksBy = sortVideosBy,
                    lastPlayedAt = lastPlayedAt(sortVideosBy, "video"),
                )
            }

            "__SECTION_LIKED_MP3S__" -> {
                val sortLikedSongsBy = pref.myMusicSortBy(MyMusicSortScreen.LikedSongs)
                getMyMusicLikedTracks(
                    parentMediaId = fullMediaId,
                    downloadedOnly = showDownloadedOnly,
                    sortTracksBy = sortLikedSongsBy,
                    lastPlayedAt = lastPlayedAt(sortLikedSongsBy, ""),
                )
            }

            "__MY_MUSIC_SECTION_ARTIST__" -> {
                // Artist tracks share the Songs sort screen, so changing the songs sort also
                // reorders every artist list.
                val sortMyMusicBy = pref.myMusicSortBy(MyMusicSortScreen.Songs)
                getMyMusicArtistSongs(
                    mediaId,
                    fullMediaId,
                    syncedOnly = showDownloadedOnly,
                    sortTracksBy = sortMyMusicBy,
                    lastPlayedAt = lastPlayedAt(sortMyMusicBy, ""),
                )
            }

            "__MY_MUSIC_SECTION_ALBUM__" -> {
                // Album tracks ignore the sort preference and the downloaded-only preference: they
                // are always sorted by title, with no last-played map.
                getMyMusicAlbumTracks(mediaId, fullMediaId, sortOption = SortTracksBy.Title)
            }

            "__MY_MUSIC_SECTION_ALBUMS__" -> {
                val sortAlbumsBy = pref.myMusicSortBy(MyMusicSortScreen.Albums)
                getMyMusicAlbums(
                    parentMediaId = fullMediaId,
                    sortTracksBy = sortAlbumsBy,
                    lastPlayedAt = lastPlayedAt(sortAlbumsBy, "album"),
                )
            }

            else -> {
                // The message carries the whole incoming id, including any '|' suffix, so the
                // failing request can be seen in full.
                error("Unsupported mediaId `$mediaId`")
            }
        }
    }

    /**
     * Returns an empty map unless the chosen sort is RecentlyPlayed. This way the store is only
     * read when the sort will actually use it.
     */
    private suspend fun lastPlayedAt(
        sortOption: SortTracksBy,
        itemType: String,
    ): Map<String, Long> {
        return if (sortOption == SortTracksBy.RecentlyPlayed) {
            // first() takes the flow's current value and then stops collecting. If the flow never
            // emits, this call, and so invoke, stays suspended.
            recentlyPlayedStore.observeLastPlayedAt(itemType).first()
        } else {
            emptyMap()
        }
    }

    /**
     * Liked songs come from getLikedSongs as their own type with an isDownloaded flag, so they are
     * built here instead of in createItem. In downloaded-only mode, anything not downloaded is
     * dropped before any MediaItem is built.
     */
    private suspend fun getMyMusicLikedTracks(
        parentMediaId: String,
        downloadedOnly: Boolean,
        sortTracksBy: SortTracksBy,
        lastPlayedAt: Map<String, Long>,
    ): List<MediaItem> = getLikedSongs().mapNotNull { item ->
        if (downloadedOnly && !item.isDownloaded) return@mapNotNull null

        // Example: parent "x/__SECTION_LIKED_MP3S__" with item id "42" gives
        // "x/__SECTION_LIKED_MP3S__|42".
        val mediaId = "$parentMediaId|${item.id}"
        val title = item.song
        val subtitle = item.artist
        val iconUri = item.thumbnailUrl.toUriOrNull()
        // The sync status uses the same encoding as createItem: 2 when the song is downloaded,
        // otherwise 0. Artist tags are joined with an empty separator, so ["a","b"] becomes "ab".
        createMediaItem(
            flags = MediaItem.FLAG_PLAYABLE,
            mediaId = mediaId,
            title = title,
            subtitle = subtitle,
            iconUri = iconUri,
            extras = bundleOf(
                "com.bribevan.androidradio.ATTR_EXPLICIT" to item.isExplicit,
                "com.bribevan.androidradio.ATTR_UPDATED_AT" to item.updatedAt,
                "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to item.photoUrl,
                "com.bribevan.androidradio.ATTR_ARTIST_NAME" to item.artist,
                "com.bribevan.androidradio.ATTR_ARTIST_TAGS" to item.artistTags.joinToString(""),
                "com.bribevan.androidradio.ATTR_SONG_NAME" to item.song,
                "com.bribevan.androidradio.ATTR_SHARE_TEXT" to item.shareLink,
                "com.bribevan.androidradio.ATTR_SYNC_STATUS" to if (item.isDownloaded) 2 else 0,
                "com.bribevan.androidradio.ATTR_BG_COLORS" to item.colors.getAsJoinedString(),
            ),
        )
    }.toMutableList().apply {
        // The list is returned after this call, not the call's result. Its order therefore comes
        // from sortMediaItems changing the list in place; the liked list is sorted as MP3 items.
        sortMediaItems(
            mediaItems = this as ArrayList<MediaItem>,
            sortType = MediaItemsSortType.MP3,
            sortTracksBy = sortTracksBy,
            lastPlayedAt = lastPlayedAt,
        )
    }

    /**
     * Builds the tracks of one album. Every track is kept, whatever the downloaded-only
     * preference, because syncedOnly is left at its default of false.
     */
    private suspend fun getMyMusicAlbumTracks(
        mediaId: String,
        parentMediaId: String,
        sortOption: SortTracksBy,
    ): List<MediaItem> {
        val items = mutableListOf<MediaItem>()
        // Example: "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/77|5" becomes "77". If the id
        // lacks this exact prefix, replace leaves it as it is and the repository receives the
        // whole segment.
        val id = mediaId.split('|')[0].replace(
            "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/",
            "",
        )
        // The album is requested with shuffle = false, so the tracks arrive in repository order
        // before sorting.
        val album = myMusicLibraryRepository.getAlbumTracks(id, shuffle = false)
        // Unlike the other loaders, this one looks up downloads one track at a time, with a
        // separate repository call per track, and in sequence.
        album.tracks.forEach { track ->
            val downloadedItem =
                if (pref.canAccessDownloads) {
                    // itemId is a String here. toInt() throws NumberFormatException for a
                    // non-numeric id, which aborts the whole album load.
                    downloadedLibraryRepository.getDownloadItem(
                        id = track.itemId.toInt(),
                        type = DownloadedLibraryRepository.ItemType.Mp3,
                    )
                } else {
                    null
                }
            // The album itself is passed as serverAlbum. In createItem's AlbumTrack branch, its
            // gradient colors take priority for the background, and its release year is copied
            // into the extras.
            val mediaItem = createItem(
                parentMediaId = parentMediaId,
                item = track,
                downloadedItem = downloadedItem,
                serverAlbum = album.album,
            )
            // createItem's AlbumTrack branch always returns an item. This check only matters if
            // the album holds entries of another subtype.
            if (mediaItem != null) {
                items.add(mediaItem)
            }
        }
        // No last-played map is passed here, unlike the other loaders, so this call relies on
        // sortMediaItems' default for that parameter.
        sortMediaItems(
            mediaItems = items as ArrayList<MediaItem>,
            sortType = MediaItemsSortType.ALBUM,
            sortTracksBy = sortOption,
        )
        return items
    }

    /**
     * The artist key is the text after the artist prefix, cut at the first '|'.
     */
    private suspend fun getMyMusicArtistSongs(
        mediaId: String,
        parentMediaId: String,
        syncedOnly: Boolean,
        sortTracksBy: SortTracksBy,
        lastPlayedAt: Map<String, Long>,
    ): List<MediaItem> {
        val result = mutableListOf<MediaItem>()
        // Example: "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/Foo|9" gives "Foo". The
        // replace runs on the full id, so a prefix that also appears later in the id would be
        // removed there too.
        val artist = mediaId.replace(
            "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/",
            "",
        ).let {
            if (it.contains('|')) {
                it.split('|')[0]
            } else {
                it
            }
        }
        // Both loads start before either is awaited, so the library query and the downloads query
        // run at the same time on ioDispatcher.
        val myLibraryMusicDeferred =
            scope.async(ioDispatcher) { myMusicLibraryRepository.getArtistTracks(artist) }
        // Both a null result and no download access become an empty list. In that case every item
        // gets sync status 0, and in downloaded-only mode every item is dropped.
        val downloadedMusicDeferred = scope.async(ioDispatcher) {
            if (pref.canAccessDownloads) {
                downloadedLibraryRepository.getItemsByType(DownloadedLibraryRepository.ItemType.Mp3)
                    ?: listOf()
            } else {
                listOf()
            }
        }

        // The library result is awaited first. If it throws, the exception leaves this method and
        // the downloads result is never awaited.
        val myLibraryMusic = myLibraryMusicDeferred.await()
        val downloadedMusic = downloadedMusicDeferred.await()
        myLibraryMusic.forEach { item ->
            val downloadedItem = downloadedMusic.find { it.id.toString() == item.itemId }
            // createItem returns null when syncedOnly is set and no download matched; the check
            // below skips those items.
            val mediaItem = createItem(
                parentMediaId,
                item = item,
                downloadedItem = downloadedItem,
                syncedOnly = syncedOnly,
            )
            if (mediaItem != null) {
                result.add(mediaItem)
            }
        }
        sortMediaItems(
            mediaItems = result as ArrayList<MediaItem>,
            sortType = MediaItemsSortType.ARTIST,
            sortTracksBy = sortTracksBy,
            lastPlayedAt = lastPlayedAt,
        )
        return result
    }

    /**
     * Lists albums with no download merge and no downloaded-only filter. Each album becomes a
     * browsable item whose id points back to the single-album section of invoke.
     */
    private suspend fun getMyMusicAlbums(
        parentMediaId: String,
        sortTracksBy: SortTracksBy,
        lastPlayedAt: Map<String, Long>,
    ): List<MediaItem> {
        val result = mutableListOf<MediaItem>()
        val myLibraryMusic = myMusicLibraryRepository.getAlbumsList()
        myLibraryMusic.forEach { item ->
            val mediaItem = createItem(parentMediaId, item = item)
            if (mediaItem != null) {
                result.add(mediaItem)
            }
        }
        // Albums use the ALBUMS sort type, together with the "album" last-played map from invoke.
        sortMediaItems(
            mediaItems = result as ArrayList<MediaItem>,
            sortType = MediaItemsSortType.ALBUMS,
            sortTracksBy = sortTracksBy,
            lastPlayedAt = lastPlayedAt,
        )
        return result
    }

    /**
     * Same parallel load, match and filter pattern as the artist loader, with podcast item types
     * on both repositories and the PODCAST sort type.
     */
    private suspend fun getMyMusicPodcasts(
        parentMediaId: String,
        syncedOnly: Boolean,
        sortTracksBy: SortTracksBy,
        lastPlayedAt: Map<String, Long>,
    ): List<MediaItem> {
        val result = mutableListOf<MediaItem>()
        val myLibraryMusicDeferred = scope.async(ioDispatcher) {
            myMusicLibraryRepository.getItemsByType(MyMusicLibraryRepository.ItemType.Podcast)
        }
        // Podcast downloads are listed separately from MP3 downloads, so only a podcast download
        // can match a podcast item.
        val downloadedMusicDeferred = scope.async(ioDispatcher) {
            if (pref.canAccessDownloads) {
                downloadedLibraryRepository.getItemsByType(DownloadedLibraryRepository.ItemType.Podcast)
                    ?: listOf()
            } else {
                listOf()
            }
        }

        val myLibraryMusic = myLibraryMusicDeferred.await()
        val downloadedMusic = downloadedMusicDeferred.await()
        // createItem's Podcast branch uses title1 as the title and title2 as the subtitle, the
        // reverse of songs and videos.
        myLibraryMusic.forEach { item ->
            val downloadedItem = downloadedMusic.find { it.id.toString() == item.itemId }
            val mediaItem = createItem(
                parentMediaId,
                item = item,
                downloadedItem = downloadedItem,
                syncedOnly = syncedOnly,
            )
            if (mediaItem != null) {
                result.add(mediaItem)
            }
        }
        sortMediaItems(
            mediaItems = result as ArrayList<MediaItem>,
            sortType = MediaItemsSortType.PODCAST,
            sortTracksBy = sortTracksBy,
            lastPlayedAt = lastPlayedAt,
        )
        return result
    }

    /**
     * Same pattern again, with video item types on both repositories and the VIDEO sort type.
     */
    private suspend fun getMyMusicVideos(
        parentMediaId: String,
        syncedOnly: Boolean,
        sortTracksBy: SortTracksBy,
        lastPlayedAt: Map<String, Long>,
    ): List<MediaItem> {
        val result = mutableListOf<MediaItem>()
        val myLibraryMusicDeferred = scope.async(ioDispatcher) {
            myMusicLibraryRepository.getItemsByType(MyMusicLibraryRepository.ItemType.Video)
        }
        val downloadedMusicDeferred = scope.async(ioDispatcher) {
            if (pref.canAccessDownloads) {
                downloadedLibraryRepository.getItemsByType(DownloadedLibraryRepository.ItemType.Video)
                    ?: listOf()
            } else {
                listOf()
            }
        }

        val myLibraryMusic = myLibraryMusicDeferred.await()
        val downloadedMusic = downloadedMusicDeferred.await()
        // Matching uses the same id-as-text comparison, scoped to video downloads only.
        myLibraryMusic.forEach { item ->
            val downloadedItem = downloadedMusic.find { it.id.toString() == item.itemId }
            val mediaItem = createItem(
                parentMediaId,
                item = item,
                downloadedItem = downloadedItem,
                syncedOnly = syncedOnly,
            )
            if (mediaItem != null) {
                result.add(mediaItem)
            }
        }
        sortMediaItems(
            mediaItems = result as ArrayList<MediaItem>,
            sortType = MediaItemsSortType.VIDEO,
            sortTracksBy = sortTracksBy,
            lastPlayedAt = lastPlayedAt,
        )
        return result
    }

    /**
     * Same pattern for the main songs list, using MP3 item types. The sort type is the same MP3
     * one used for liked songs.
     */
    private suspend fun getMyMusicSongs(
        parentMediaId: String,
        syncedOnly: Boolean,
        sortTracksBy: SortTracksBy,
        lastPlayedAt: Map<String, Long>,
    ): List<MediaItem> {
        val result = mutableListOf<MediaItem>()
        val myLibraryMusicDeferred = scope.async(ioDispatcher) {
            myMusicLibraryRepository.getItemsByType(MyMusicLibraryRepository.ItemType.Mp3)
        }
        val downloadedMusicDeferred = scope.async(ioDispatcher) {
            if (pref.canAccessDownloads) {
                downloadedLibraryRepository.getItemsByType(DownloadedLibraryRepository.ItemType.Mp3)
                    ?: listOf()
            } else {
                listOf()
            }
        }

        val myLibraryMusic = myLibraryMusicDeferred.await()
        val downloadedMusic = downloadedMusicDeferred.await()
        // Each library song is paired with its MP3 download, if there is one, before createItem
        // decides whether to keep it.
        myLibraryMusic.forEach { item ->
            val downloadedItem = downloadedMusic.find { it.id.toString() == item.itemId }
            val mediaItem = createItem(
                parentMediaId,
                item = item,
                downloadedItem = downloadedItem,
                syncedOnly = syncedOnly,
            )
            if (mediaItem != null) {
                result.add(mediaItem)
            }
        }
        sortMediaItems(
            mediaItems = result as ArrayList<MediaItem>,
            sortType = MediaItemsSortType.MP3,
            sortTracksBy = sortTracksBy,
            lastPlayedAt = lastPlayedAt,
        )
        return result
    }

    /**
     * Builds one MediaItem by subtype. For Mp3, Video, Podcast and ArtistTrack the result depends
     * on two things. Without syncedOnly, the item uses library metadata. With syncedOnly and a
     * download, it uses the download's metadata. With syncedOnly and no download, it returns null.
     * Album and AlbumTrack never return null.
     */
    private fun createItem(
        parentMediaId: String,
        item: MyMusicMediaItem,
        downloadedItem: DownloadedMediaItem? = null,
        syncedOnly: Boolean = false,
        serverAlbum: AlbumWithTracks? = null,
    ): MediaItem? {
        // 2 marks an item with a matching download and 0 one without, the same encoding as the
        // liked-songs loader.
        val syncStatus = if (downloadedItem == null) {
            0
        } else {
            2
        }
        return when (item) {
            is MyMusicMediaItem.Mp3 -> {
                // Without syncedOnly, a downloaded song still shows library metadata, but its sync
                // status is 2.
                if (!syncedOnly) {
                    val mediaId = "$parentMediaId|${item.itemId}"
                    // For songs, title2 is the title and title1 the subtitle.
                    val title = item.title2
                    val subtitle = item.title1
                    val iconUri = item.thumbnail.toUriOrNull()
                    createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = mediaId,
                        title = title,
                        subtitle = subtitle,
                        iconUri = iconUri,
                        extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_EXPLICIT" to item.explicit,
                            "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to item.photoUrl,
                            "com.bribevan.androidradio.ATTR_UPDATED_AT" to item.updatedAt,
                            "com.bribevan.androidradio.ATTR_ARTIST_NAME" to item.artist,
                            "com.bribevan.androidradio.ATTR_ARTIST_TAGS" to item.artistTags?.joinToString(""),
                            "com.bribevan.androidradio.ATTR_SONG_NAME" to item.song,
                            "com.bribevan.androidradio.ATTR_ALBUM_NAME" to serverAlbum?.albumName,
                            "com.bribevan.androidradio.ATTR_ALBUM_ARTIST" to serverAlbum?.artist,
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to item.shareLink,
                            "com.bribevan.androidradio.ATTR_SYNC_STATUS" to syncStatus,
                            "com.bribevan.androidradio.ATTR_BG_COLORS" to item.colors.getAsJoinedString(),
                        ),
                    )
                } else if (downloadedItem != null) {
                    val mediaId = "$parentMediaId|${item.itemId}"
                    val title = item.title2
                    val subtitle = item.title1
                    // In this downloaded path, the icon, artist, song name, tags and share text
                    // come from the download. updatedAt and the background colors still come from
                    // the library item.
                    val iconUri = downloadedItem.thumbnailUrl.toUriOrNull()
                    createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = mediaId,
                        title = title,
                        subtitle = subtitle,
                        iconUri = iconUri,
                        extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_EXPLICIT" to downloadedItem.explicit,
                            "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to downloadedItem.photoUri,
                            "com.bribevan.androidradio.ATTR_UPDATED_AT" to item.updatedAt,
                            "com.bribevan.androidradio.ATTR_ARTIST_NAME" to downloadedItem.artist,
                            "com.bribevan.androidradio.ATTR_ARTIST_TAGS" to downloadedItem.artistTags?.joinToString(""),
                            "com.bribevan.androidradio.ATTR_SONG_NAME" to downloadedItem.song,
                            "com.bribevan.androidradio.ATTR_ALBUM_NAME" to serverAlbum?.albumName,
                            "com.bribevan.androidradio.ATTR_ALBUM_ARTIST" to serverAlbum?.artist,
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to downloadedItem.shareLink,
                            "com.bribevan.androidradio.ATTR_SYNC_STATUS" to syncStatus,
                            "com.bribevan.androidradio.ATTR_BG_COLORS" to item.colors.getAsJoinedString(),
                        ),
                    )
                } else {
                    null
                }
            }

            is MyMusicMediaItem.Video -> {
                // Videos follow the same three-way choice as songs, but carry no album keys.
                if (!syncedOnly) {
                    val mediaId = "$parentMediaId|${item.itemId}"
                    val title = item.title2
                    val subtitle = item.title1
                    val iconUri = item.thumbnail.toUriOrNull()
                    createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = mediaId,
                        title = title,
                        subtitle = subtitle,
                        iconUri = iconUri,
                        extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_EXPLICIT" to item.explicit,
                            "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to item.photoUrl,
                            "com.bribevan.androidradio.ATTR_UPDATED_AT" to item.updatedAt,
                            "com.bribevan.androidradio.ATTR_ARTIST_NAME" to item.artist,
                            "com.bribevan.androidradio.ATTR_ARTIST_TAGS" to item.artistTags?.joinToString(""),
                            "com.bribevan.androidradio.ATTR_SONG_NAME" to item.song,
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to item.shareLink,
                            "com.bribevan.androidradio.ATTR_SYNC_STATUS" to syncStatus,
                            "com.bribevan.androidradio.ATTR_BG_COLORS" to item.colors.getAsJoinedString(),
                        ),
                    )
                } else if (downloadedItem != null) {
                    val mediaId = "$parentMediaId|${item.itemId}"
                    val title = item.title2
                    val subtitle = item.title1
                    // Only the download's thumbnail is used here, with no fallback to the library
                    // thumbnail.
                    val iconUri = downloadedItem.thumbnailUrl.toUriOrNull()
                    createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = mediaId,
                        title = title,
                        subtitle = subtitle,
                        iconUri = iconUri,
                        extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_EXPLICIT" to downloadedItem.explicit,
                            "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to downloadedItem.photoUri,
                            "com.bribevan.androidradio.ATTR_UPDATED_AT" to item.updatedAt,
                            "com.bribevan.androidradio.ATTR_ARTIST_NAME" to downloadedItem.artist,
                            "com.bribevan.androidradio.ATTR_ARTIST_TAGS" to downloadedItem.artistTags?.joinToString(""),
                            "com.bribevan.androidradio.ATTR_SONG_NAME" to downloadedItem.song,
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to downloadedItem.shareLink,
                            "com.bribevan.androidradio.ATTR_SYNC_STATUS" to syncStatus,
                            "com.bribevan.androidradio.ATTR_BG_COLORS" to item.colors.getAsJoinedString(),
                        ),
                    )
                } else {
                    null
                }
            }

            is MyMusicMediaItem.Podcast -> {
                // Podcasts add premium-only, premium-badge, short-date and show keys, and use
                // title1 as the title.
                if (!syncedOnly) {
                    val mediaId = "$parentMediaId|${item.itemId}"
                    val title = item.title1
                    val subtitle = item.title2
                    val iconUri = item.thumbnail.toUriOrNull()
                    createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = mediaId,
                        title = title,
                        subtitle = subtitle,
                        iconUri = iconUri,
                        extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_EXPLICIT" to item.explicit,
                            "com.bribevan.androidradio.ATTR_PREMIUM_ONLY" to item.premiumOnly,
                            "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE" to item.showPremiumBadge,
                            "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to item.photoUrl,
                            "com.bribevan.androidradio.ATTR_UPDATED_AT" to item.updatedAt,
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to item.shareLink,
                            "com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE" to item.shortDate,
                            "com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK" to item.podcastShowId,
                            "com.bribevan.androidradio.ATTR_SYNC_STATUS" to syncStatus,
                            "com.bribevan.androidradio.ATTR_BG_COLORS" to item.colors.getAsJoinedString(),
                        ),
                    )
                } else if (downloadedItem != null) {
                    // In the downloaded path, the share text, short date and show id fall back to
                    // the library values when the download's are null. The other fields have no
                    // such fallback.
                    val mediaId = "$parentMediaId|${item.itemId}"
                    val title = item.title1
                    val subtitle = item.title2
                    val iconUri = downloadedItem.thumbnailUrl.toUriOrNull()
                    createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = mediaId,
                        title = title,
                        subtitle = subtitle,
                        iconUri = iconUri,
                        extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_EXPLICIT" to downloadedItem.explicit,
                            "com.bribevan.androidradio.ATTR_PREMIUM_ONLY" to downloadedItem.premiumOnly,
                            "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE" to downloadedItem.showPremiumBadge,
                            "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to downloadedItem.photoUri,
                            "com.bribevan.androidradio.ATTR_UPDATED_AT" to item.updatedAt,
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to (downloadedItem.shareLink ?: item.shareLink),
                            "com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE" to (
                                downloadedItem.shortDate
                                    ?: item.shortDate
                                ),
                            "com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK" to (
                                downloadedItem.podcastShowId
                                    ?: item.podcastShowId
                                ),
                            "com.bribevan.androidradio.ATTR_SYNC_STATUS" to syncStatus,
                            "com.bribevan.androidradio.ATTR_BG_COLORS" to item.colors.getAsJoinedString(),
                        ),
                    )
                } else {
                    null
                }
            }

            is MyMusicMediaItem.Album -> {
                // This local value shadows the parentMediaId parameter, so the album's id is
                // always the album-section path, whatever the caller passed.
                val parentMediaId =
                    "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/${item.itemId}"
                // No flags are passed here, unlike the playable branches, so the item takes
                // createMediaItem's default flags.
                createMediaItem(
                    mediaId = parentMediaId,
                    title = item.albumName,
                    subtitle = item.albumArtist,
                    iconUri = item.thumbnail.toUriOrNull(),
                    extras = bundleOf(
                        "com.bribevan.androidradio.ATTR_UPDATED_AT" to item.updatedAt,
                        "com.bribevan.androidradio.ATTR_SHARE_TEXT" to item.shareLink,
                        "com.bribevan.androidradio.ATTR_ALBUM_ID" to "__ALBUM_ID__/${item.itemId}",
                    ),
                )
            }

            is MyMusicMediaItem.ArtistTrack -> {
                // Artist tracks follow the same three-way choice as songs, but set no
                // background-colors key in either path.
                if (!syncedOnly) {
                    val mediaId = "$parentMediaId|${item.itemId}"
                    val title = item.title2
                    val subtitle = item.title1
                    val iconUri = item.thumbnail.toUriOrNull()
                    createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = mediaId,
                        title = title,
                        subtitle = subtitle,
                        iconUri = iconUri,
                        extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_EXPLICIT" to item.explicit,
                            "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to item.photoUrl,
                            "com.bribevan.androidradio.ATTR_UPDATED_AT" to item.updatedAt,
                            "com.bribevan.androidradio.ATTR_ARTIST_NAME" to item.artist,
                            "com.bribevan.androidradio.ATTR_ARTIST_TAGS" to item.artistTags?.joinToString(""),
                            "com.bribevan.androidradio.ATTR_SONG_NAME" to item.song,
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to item.shareLink,
                            "com.bribevan.androidradio.ATTR_SYNC_STATUS" to syncStatus,
                        ),
                    )
                } else if (downloadedItem != null) {
                    val mediaId = "$parentMediaId|${item.itemId}"
                    val title = item.title2
                    val subtitle = item.title1
                    // The icon comes from the download, and so do the artist, song name, tags and
                    // share text; updatedAt stays from the library item.
                    val iconUri = downloadedItem.thumbnailUrl.toUriOrNull()
                    createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = mediaId,
                        title = title,
                        subtitle = subtitle,
                        iconUri = iconUri,
                        extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_EXPLICIT" to downloadedItem.explicit,
                            "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to downloadedItem.photoUri,
                            "com.bribevan.androidradio.ATTR_UPDATED_AT" to item.updatedAt,
                            "com.bribevan.androidradio.ATTR_ARTIST_NAME" to downloadedItem.artist,
                            "com.bribevan.androidradio.ATTR_ARTIST_TAGS" to downloadedItem.artistTags?.joinToString(""),
                            "com.bribevan.androidradio.ATTR_SONG_NAME" to downloadedItem.song,
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to downloadedItem.shareLink,
                            "com.bribevan.androidradio.ATTR_SYNC_STATUS" to syncStatus,
                        ),
                    )
                } else {
                    null
                }
            }

            is MyMusicMediaItem.AlbumTrack -> {
                // Album tracks ignore syncedOnly and are never dropped. Only the presence of a
                // download decides which source provides the title and subtitle.
                if (downloadedItem == null) {
                    // The id is built from the track's own albumId, not from parentMediaId.
                    // Example: albumId "77" and itemId "5" give
                    // "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/77|5".
                    val mediaId = "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/${item.albumId}|${item.itemId}"
                    val title = item.song
                    val subtitle = item.artist
                    // No iconUri is passed in either album-track path; only the album-art extra
                    // carries artwork.
                    createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = mediaId,
                        title = title,
                        subtitle = subtitle,
                        extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_ALBUM_SHARE_TEXT" to item.albumShareLink,
                            "com.bribevan.androidradio.ATTR_ALBUM_ID" to "__ALBUM_ID__/${item.albumId}",
                            "com.bribevan.androidradio.ATTR_EXPLICIT" to item.explicit,
                            "com.bribevan.androidradio.ATTR_ALBUM_ARTIST" to item.artist,
                            "com.bribevan.androidradio.ATTR_ALBUM_NAME" to item.albumName,
                            "com.bribevan.androidradio.ATTR_UPDATED_AT" to item.updatedAt,
                            "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to item.photoUrl,
                            "com.bribevan.androidradio.ATTR_ARTIST_NAME" to item.artist,
                            "com.bribevan.androidradio.ATTR_ARTIST_TAGS" to item.artistTags?.joinToString(""),
                            "com.bribevan.androidradio.ATTR_ALBUM_TRACK" to item.albumTrack.toString(),
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to item.shareLink,
                            "com.bribevan.androidradio.ATTR_SYNC_STATUS" to 0,
                            "com.bribevan.androidradio.ATTR_BG_COLORS" to (serverAlbum?.gradientColors?.getAsJoinedString() ?: item.bgColors?.joinToString(",")),
                            "com.bribevan.androidradio.ATTR_ALBUM_RELEASE_YEAR" to serverAlbum?.releaseYear,
                            "com.bribevan.androidradio.ATTR_DURATION_SECS" to (item.duration ?: 0.0),
                        ),
                    )
                } else {
                    // The downloaded path takes its title and subtitle from the download, and the
                    // album art from the download, falling back to the library photo. Sync status
                    // is 2 here, since downloadedItem is non-null.
                    val mediaId = "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/${item.albumId}|${item.itemId}"
                    val title = downloadedItem.song
                    val subtitle = downloadedItem.artist
                    createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = mediaId,
                        title = title,
                        subtitle = subtitle,
                        extras = bundleOf(
                            "com.bribevan.androidradio.ATTR_EXPLICIT" to item.explicit,
                            "com.bribevan.androidradio.ATTR_ALBUM_SHARE_TEXT" to item.albumShareLink,
                            "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to (downloadedItem.photoUri ?: item.photoUrl),
                            "com.bribevan.androidradio.ATTR_UPDATED_AT" to item.updatedAt,
                            "com.bribevan.androidradio.ATTR_ARTIST_NAME" to item.artist,
                            "com.bribevan.androidradio.ATTR_ARTIST_TAGS" to item.artistTags?.joinToString(""),
                            "com.bribevan.androidradio.ATTR_SHARE_TEXT" to item.shareLink,
                            "com.bribevan.androidradio.ATTR_ALBUM_TRACK" to item.albumTrack.toString(),
                            "com.bribevan.androidradio.ATTR_BG_COLORS" to (serverAlbum?.gradientColors?.getAsJoinedString() ?: (downloadedItem.bgColors ?: item.bgColors)?.joinToString(",")),
                            "com.bribevan.androidradio.ATTR_ALBUM_RELEASE_YEAR" to serverAlbum?.releaseYear,
                            "com.bribevan.androidradio.ATTR_SYNC_STATUS" to syncStatus,
                            "com.bribevan.androidradio.ATTR_DURATION_SECS" to (item.duration ?: 0.0),
                            "com.bribevan.androidradio.ATTR_ALBUM_ARTIST" to item.artist,
                            "com.bribevan.androidradio.ATTR_ALBUM_NAME" to item.albumName,
                            "com.bribevan.androidradio.ATTR_ALBUM_ID" to "__ALBUM_ID__/${item.albumId}",
                        ),
                    )
                }
            }
        }
    }
}
