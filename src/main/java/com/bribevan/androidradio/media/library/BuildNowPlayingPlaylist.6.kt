package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.common.NetworkRepository
import com.bribevan.data.storage.ArtistPageLocalStorage
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.usecase.ResolveMediaUrl
import javax.inject.Inject

class BuildNowPlayingPlaylist @Inject constructor(
    private val repo: RJRepository,
    private val artistPageLocalStorage: ArtistPageLocalStorage,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    private val resolveMediaUrl: ResolveMediaUrl,
    private val networkRepository: NetworkRepository,
) {
    // Builds the now-playing queue for an artist, from the remote artist or,
    // when the request fails, from the locally stored artist page.
    private suspend fun getQueueForArtist(
        artist: String,
        mediaId: String,
        fromMyMusic: Boolean,
    ): List<MediaMetadataCompat>? {
        return when (val result =
            repo.requestArtist(artist)) {
            is APIResult.Error -> {
                val artistPage = artistPageLocalStorage.getArtist(artist) ?: return null
                val queue = ArrayList<MediaMetadataCompat>()
                val thumbnail =
                    listOfNotNull(artistPage.photoThumbnail, artistPage.photo).firstOrNull { it.isNotBlank() }
                val isFollowable = artistPage.followers?.show == true
                val items = when {
                    mediaId.startsWith("__MP3_ID__") -> artistPage.mp3s
                    mediaId.startsWith("__VIDEO_ID__") -> artistPage.videos
                    else -> artistPage.podcasts
                }

                val parentId = mediaId.split(*charArrayOf())[0]
                val downloadItemType = when {
                    mediaId.startsWith("__MP3_ID__") -> DownloadedLibraryRepository.ItemType.Mp3
                    mediaId.startsWith("__VIDEO_ID__") -> DownloadedLibraryRepository.ItemType.Video
                    else -> DownloadedLibraryRepository.ItemType.Podcast
                }

                val myMusicItemType = when {
                    mediaId.startsWith("__MP3_ID__") -> MyMusicLibraryRepository.ItemType.Mp3
                    mediaId.startsWith("__VIDEO_ID__") -> MyMusicLibraryRepository.ItemType.Video
                    else -> MyMusicLibraryRepository.ItemType.Podcast
                }

                // Without a connection only downloaded items can be played
                val downloadedOnly =
                    fromMyMusic && pref.showDownloadedOnly || !networkRepository.hasNetworkConnection()
                items.forEach { item ->
                    val dbItem =
                        if (pref.canAccessDownloads) downloadedLibraryRepository.getDownloadItem(
                            item.id,
                            downloadItemType
                        ) else null
                    
                    if (downloadedOnly && dbItem == null) return@forEach

                    val isAdded = myMusicLibraryRepository.isAddedToLibrary(item.id, myMusicItemType)

                    val metadata = MediaMetadataCompat.Builder()
                        .fromDomainRelatedItem(resolveMediaUrl, parentId, item, dbItem, isAdded)
                        .putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                        .putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.ARTIST.code)
                        .putLong("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWABLE", if (isFollowable) 1L else 0L)
                        .apply {
                            if (thumbnail != null) {
                                putString("com.bribevan.androidradio.ATTR_ARTIST_THUMBNAIL", thumbnail)
                            }
                            artist.takeIf { it.isNotBlank() }?.let {
                                putString("com.bribevan.androidradio.ATTR_ARTIST_PAGE_NAME", it)
                            }
                        }
                        .build()
                        .let {
                            val desc = it.description
                            desc.extras?.putAll(it.bundle)
                            it
                        }
                    queue += metadata
                }
                queue
            }
            is APIResult.Success -> {
                val queue = ArrayList<MediaMetadataCompat>()
                val remoteArtist = result.data
                val thumbnail =
                    listOfNotNull(remoteArtist.photoThumb, remoteArtist.photo).firstOrNull { it.isNotBlank() }
                val isFollowable = remoteArtist.followers?.show == true
                val items = when {
                    mediaId.startsWith("__MP3_ID__") -> remoteArtist.mp3s
                    mediaId.startsWith("__VIDEO_ID__") -> remoteArtist.videos
                    else -> remoteArtist.podcasts
                }

                val parentId = mediaId.split(*charArrayOf())[0]
                val downloadItemType = when {
                    mediaId.startsWith("__MP3_ID__") -> DownloadedLibraryRepository.ItemType.Mp3
                    mediaId.startsWith("__VIDEO_ID__") -> DownloadedLibraryRepository.ItemType.Video
                    else -> DownloadedLibraryRepository.ItemType.Podcast
                }

                val myMusicItemType = when {
                    mediaId.startsWith("__MP3_ID__") -> MyMusicLibraryRepository.ItemType.Mp3
                    mediaId.startsWith("__VIDEO_ID__") -> MyMusicLibraryRepository.ItemType.Video
                    else -> MyMusicLibraryRepository.ItemType.Podcast
                }

                items.forEach { item ->
                    val dbItem =
                        if (pref.canAccessDownloads) downloadedLibraryRepository.getDownloadItem(
                            item.id,
                            downloadItemType
                        ) else null
                    if (fromMyMusic && pref.showDownloadedOnly && dbItem == null) return@forEach

                    val isAdded = myMusicLibraryRepository.isAddedToLibrary(item.id, myMusicItemType)

                    val metadata = MediaMetadataCompat.Builder()
                        .fromRelatedItem(resolveMediaUrl, parentId, item, dbItem, isAdded)
                        .putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                        .putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.ARTIST.code)
                        .putLong("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWABLE", if (isFollowable) 1L else 0L)
                        .apply {
                            if (thumbnail != null) {
                                putString("com.bribevan.androidradio.ATTR_ARTIST_THUMBNAIL", thumbnail)
                            }
                            artist.takeIf { it.isNotBlank() }?.let {
                                putString("com.bribevan.androidradio.ATTR_ARTIST_PAGE_NAME", it)
                            }
                        }
                        .build()
                        .let {
                            val desc = it.description
                            desc.extras?.putAll(it.bundle)
                            it
                        }
                    queue += metadata
                }
                queue
            }
        }
    }
}
