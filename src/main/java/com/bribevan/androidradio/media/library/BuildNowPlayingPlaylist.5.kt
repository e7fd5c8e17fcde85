package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.data.storage.MakeMixLocalStorage
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.usecase.ResolveMediaUrl

class BuildNowPlayingPlaylist(
    private val repo: RJRepository,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    private val resolveMediaUrl: ResolveMediaUrl,
    private val makeMixLocalStorage: MakeMixLocalStorage,
) {
        private suspend fun getMakeMixQueue(mediaId: String): List<MediaMetadataCompat> {
            val songs = makeMixLocalStorage.getSongs()
            if (songs.isNullOrEmpty()) {
                return getMp3Queue(mediaId)
            }

            val result = ArrayList<MediaMetadataCompat>()
            for (song in songs) {
                result.add(MediaMetadataCompat.Builder().fromRelatedItem(
                    resolveMediaUrl = resolveMediaUrl,
                    parentMediaId = "",
                    relatedItem = song,
                    downloadedItem = if (pref.canAccessDownloads) {
                        downloadedLibraryRepository.getDownloadItem(
                            song.id,
                            DownloadedLibraryRepository.ItemType.Mp3
                        )
                    } else {
                        null
                    },
                    isAddedToLibrary = myMusicLibraryRepository.isAddedToLibrary(
                        song.id,
                        MyMusicLibraryRepository.ItemType.Mp3
                    ),
                    containerTitle = makeMixLocalStorage.getTitle(),
                ).also {
                    it.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                    it.putLong(
                        "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                        QueueSourceType.PLAYLIST.code
                    )
                }.build().also { song ->
                    //bundle extra attributes(i.e. ATTR_ALBUM_ID, ATTR_IS_SUGGESTED, ...) in mediaDescriptionCompat's extra field
                    song.description.extras?.putAll(song.bundle)
                })
            }

            return result
        }

        private suspend fun getPodcastShowQueue(mediaId: String): List<MediaMetadataCompat>? {
            // the show id is the second segment of the media id's leading part
            val showId = mediaId.split('|')[0].split('/')[1]

            val podcastShow = repo.requestPodcastShow(showId)
            return when(podcastShow) {
                is APIResult.Success -> {
                    buildList {
                        podcastShow.data.podcasts.forEach { podcast ->
                            add(MediaMetadataCompat.Builder().fromRJMediaItem(
                                resolveMediaUrl = resolveMediaUrl,
                                mediaId = "__PODCAST_ID__/${podcast.id}",
                                mediaItem = podcast,
                                downloadedItem = if (pref.canAccessDownloads) {
                                    downloadedLibraryRepository.getDownloadItem(
                                        podcast.id,
                                        DownloadedLibraryRepository.ItemType.Podcast
                                    )
                                } else {
                                    null
                                },
                                isAddedToLibrary = myMusicLibraryRepository.isAddedToLibrary(
                                    podcast.id,
                                    MyMusicLibraryRepository.ItemType.Podcast
                                )
                            )
                                .also {
                                    it.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                                    it.putLong(
                                        "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                                        QueueSourceType.PODCAST_SHOW.code
                                    )
                                    it.putString(
                                        "com.bribevan.androidradio.ATTR_PODCAST_SHOW_NAME",
                                        podcastShow.data.title
                                    )
                                }
                                .build().also { podcast ->
                                    //bundle extra attributes(i.e. ATTR_ALBUM_ID, ATTR_IS_SUGGESTED, ...) in mediaDescriptionCompat's extra field
                                    podcast.description.extras?.putAll(podcast.bundle)
                                })
                        }
                    }
                }
                is APIResult.Error -> {
                    null
                }
            }
        }

}
