package com.bribevan.androidradio.backend

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.backend.model.toMediaItem
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.common.createMediaItemFromJsonType
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

// Builds the browse lists for the automotive playlists, podcasts, MP3s, videos and
// featured MP3 playlists.
class RJMediaProvider : KoinComponent {
    private val repository: RJRepository by inject()
    private val syncedMusicRepository: SyncedMusicRepository by inject()
    private val pref: PreferenceSettingsManager by inject()

    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * Unlike the section lists, this runs on the caller's dispatcher.
     */
    suspend fun getAutoMp3PlaylistsItems(): List<MediaBrowserCompat.MediaItem> {
        // A failed request yields an empty list, so the browser shows no entries and no error.
        return when (val result = repository.requestPlaylists()) {
            is APIResult.Error -> {
                emptyList()
            }

            is APIResult.Success -> {
                val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()
                val mp3Categories = result.data.mp3Playlist.categories

                // Featured always comes first. My Playlists follows only for a signed-in user,
                // then the API categories in the order they arrive.
                mediaItems.add(
                    createMediaItem(
                        title = "Featured Playlists",
                        mediaId = "__PLAYLISTS_MP3_SECTION_FEATURED__"
                    )
                )

                if (pref.isLoggedIn()) {
                    mediaItems.add(
                        createMediaItem(
                            title = "My Playlists",
                            mediaId = "__SECTION_MY_MP3_PLAYLISTS__"
                        )
                    )
                }

                mp3Categories.forEach {
                    mediaItems.add(it.toMediaItem())
                }

                mediaItems
            }
        }
    }

    suspend fun getPodcastsSectionItems(parentMediaId: String): List<MediaBrowserCompat.MediaItem> {
        val section = getSection(parentMediaId)
        // An unrecognised section still reaches the request below. With an empty json type neither
        // branch runs, so even a successful response yields an empty list.
        val (sectionApiType, jsonType) = when (section) {
            "__PODCASTS_SECTION_POPULAR__" -> Pair("popular", "JSON_TYPE_PODCAST")
            "__PODCASTS_SECTION_TALK__" -> Pair("talk", "JSON_TYPE_PODCAST")
            "__PODCASTS_SECTION_SHOWS__" -> Pair("shows", "JSON_TYPE_PODCAST_SHOW")
            "__PODCASTS_SECTION_DJ__" -> Pair("dj", "JSON_TYPE_PODCAST")
            else -> Pair("", "")
        }

        // Runs the request and the per-item sync lookups on the default dispatcher rather than the
        // caller's.
        return withContext(defaultDispatcher) {
            when (val result = repository.requestPodcastsItems(sectionApiType)) {
                is APIResult.Error -> {
                    emptyList()
                }

                is APIResult.Success -> {
                    val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()

                    if (jsonType == "JSON_TYPE_PODCAST") {
                        result.data.forEach { relatedMediaItem ->
                            val mediaId = "__PODCAST_ID__/${relatedMediaItem.id}"
                            // Sync status is looked up by this prefixed id. Show items are built
                            // without a lookup.
                            val isSynced = syncedMusicRepository.getSyncStatus(mediaId)
                            mediaItems += createMediaItemFromJsonType(
                                item = relatedMediaItem,
                                mediaIdType = "JSON_TYPE_PODCAST",
                                isSynced = isSynced
                            )
                        }
                    } else if (jsonType == "JSON_TYPE_PODCAST_SHOW") {
                        result.data.forEach { relatedMediaItem ->
                            mediaItems += createMediaItemFromJsonType(
                                item = relatedMediaItem,
                                mediaIdType = "JSON_TYPE_PODCAST_SHOW"
                            )
                        }
                    }

                    mediaItems
                }
            }
        }
    }

    suspend fun getMp3sSectionItems(parentMediaId: String): List<MediaBrowserCompat.MediaItem> {
        val section = getSection(parentMediaId)
        // Each section fixes the API type, the item kind and the queue type stored on every MP3
        // item. Albums get neither a queue type nor a sync status.
        val (sectionApiType, jsonType, queueType) = when (section) {
            "__MP3S_SECTION_FEATURED__" -> Triple("featured", "JSON_TYPE_MP3", 2)
            "__MP3S_SECTION_TRENDING__" -> Triple("trending", "JSON_TYPE_MP3", 1)
            "__MP3S_SECTION_POPULAR__" -> Triple("popular", "JSON_TYPE_MP3", 3)
            "__MP3S_SECTION_ALBUMS__" -> Triple("albums", "JSON_TYPE_ALBUM", 0)
            else -> Triple("", "", 0)
        }

        return withContext(defaultDispatcher) {
            when (val result = repository.requestMp3Items(sectionApiType)) {
                is APIResult.Error -> {
                    emptyList()
                }

                is APIResult.Success -> {
                    val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()
                    if (jsonType == "JSON_TYPE_MP3") {
                        result.data.forEach { relatedMediaItem ->
                            val mediaId = "__MP3_ID__/${relatedMediaItem.id}"
                            // Uses the same prefixed-id lookup as podcasts, but with the MP3
                            // prefix.
                            val isSynced = syncedMusicRepository.getSyncStatus(mediaId)
                            mediaItems += relatedMediaItem.toMediaItem(
                                mediaIdType = "JSON_TYPE_MP3",
                                queueType = queueType,
                                isSynced = isSynced
                            )
                        }
                    } else if (jsonType == "JSON_TYPE_ALBUM") {
                        result.data.forEach { relatedMediaItem ->
                            mediaItems += relatedMediaItem.toMediaItem(
                                mediaIdType = "JSON_TYPE_ALBUM"
                            )
                        }
                    }

                    mediaItems
                }
            }
        }
    }

    suspend fun getVideosSectionItems(parentMediaId: String): List<MediaBrowserCompat.MediaItem> {
        val section = getSection(parentMediaId)
        // Every video item built below carries the queue type chosen here.
        val (sectionApiType, queueType) = when (section) {
            "__VIDEOS_SECTION_FEATURED__" -> Pair("featured", 6)
            "__VIDEOS_SECTION_POPULAR__" -> Pair("popular", 7)
            "__VIDEOS_SECTION_TRENDING__" -> Pair("trending", 5)
            else -> Pair("", 0)
        }

        return withContext(defaultDispatcher) {
            when (val result = repository.requestVideoItems(sectionApiType)) {
                is APIResult.Error -> {
                    emptyList()
                }

                is APIResult.Success -> {
                    val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()
                    result.data.forEach { relatedMediaItem ->
                        val mediaId = "__VIDEO_ID__/${relatedMediaItem.id}"
                        val isSynced = syncedMusicRepository.getSyncStatus(mediaId)
                        mediaItems += createMediaItemFromJsonType(
                            item = relatedMediaItem,
                            mediaIdType = "JSON_TYPE_VIDEO",
                            queueType = queueType, isSynced = isSynced,
                        )
                    }
                    mediaItems
                }
            }
        }
    }

    // Returns the part of the media id after its first '/'.
    private fun getSection(mediaId: String): String {
        // Takes the segment between the first and second '/', so "a/b/c" gives "b". An id with no
        // '/' throws IndexOutOfBoundsException.
        return mediaId.split("/")[1]
    }

    suspend fun getFeaturedMp3Playlists(): List<MediaBrowserCompat.MediaItem> {
        return when (val result = repository.requestPlaylists()) {
            is APIResult.Error -> {
                emptyList()
            }

            is APIResult.Success -> {
                // Each featured playlist becomes a browsable item. Its extras carry the share
                // text, album art, playlist type and the section it belongs to.
                val featuredMp3Playlists = result.data.mp3Playlist.featured
                val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()
                featuredMp3Playlists.forEach {
                    mediaItems += createMediaItem(
                        title = it.title,
                        mediaId = "__MP3_PLAYLIST_ID__/${it.id}",
                        subTitle = "Featured Playlist",
                        iconUri = Uri.parse(it.thumbnail),
                        extras = Bundle().apply {
                            putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", it.shareLink)
                            putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", it.photo)
                            putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST")
                            // Matches the Featured Playlists entry added in
                            // getAutoMp3PlaylistsItems.
                            putString("com.bribevan.androidradio.ATTR_SECTION_ID", "__PLAYLISTS_MP3_SECTION_FEATURED__")
                        }
                    )
                }
                mediaItems
            }
        }
    }


}
