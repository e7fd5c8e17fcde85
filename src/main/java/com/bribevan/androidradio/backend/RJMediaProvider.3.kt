package com.bribevan.androidradio.backend

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.core.net.toUri
import com.bribevan.androidradio.backend.model.PhotoInAlbum
import com.bribevan.androidradio.backend.model.PodcastShow
import com.bribevan.androidradio.backend.model.ComingSoonItem
import com.bribevan.androidradio.backend.model.Selfie
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.common.APIResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class RJMediaProvider(
    private val repository: RJRepository,
    private val syncedMusicRepository: SyncedMusicRepository,
    private val defaultDispatcher: CoroutineDispatcher
) : KoinComponent {

    suspend fun getPodcastShowById(parentMediaId: String): List<MediaItem> {
        val parentId = parentMediaId.split(*charArrayOf())[0]
        val podcastShowId = parentId.split(*charArrayOf())[1]
        return withContext(defaultDispatcher) {
            when(val result = repository.requestPodcastShow(podcastShowId)) {
                is APIResult.Error -> emptyList()
                is APIResult.Success<PodcastShow> -> {
                    val mediaItems = arrayListOf<MediaItem>()
                    val podcastShow = result.data
                    val podcastItems = podcastShow.podcasts
                    val podcastShowFollowers = podcastShow.followers
                    val podcastShowBundle = if(podcastShowFollowers.show) {
                        Bundle().apply {
                            putBoolean("com.bribevan.androidradio.ATTR_PODCAST_SHOW_META", true)
                            putString("com.bribevan.androidradio.ATTR_PODCAST_FOLLOWERS",
                                podcastShowFollowers.count.toString())
                            putString("com.bribevan.androidradio.ATTR_PODCAST_PLAY_COUNT",
                                podcastShowFollowers.plays)
                            putBoolean("com.bribevan.androidradio.ATTR_PODCAST_FOLLOWING",
                                podcastShowFollowers.following)
                            putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", podcastShow.shareLink)
                            putString("com.bribevan.androidradio.ATTR_PODCAST_ID", podcastShow.permLink)
                        }
                    }else {
                        Bundle().apply { putString("com.bribevan.androidradio.ATTR_SHARE_TEXT",
                            podcastShow.shareLink) }
                    }
                    val podcastShowPodcastCastItem = createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = "metadata",
                        title = podcastShow.title,
                        artUri = podcastShow.photo.toUri(),
                        extras = podcastShowBundle
                    )
                    mediaItems.add(podcastShowPodcastCastItem)
                    for(podcast in podcastItems) {
                        val syncStatus = syncedMusicRepository.getSyncStatus(
                            "$parentId|${podcast.id}"
                        )
                        // Only status 2 has a stored sync item to take the art from
                        val synced = if(syncStatus == 2) {
                            syncedMusicRepository.get("$parentId|${podcast.id}")
                        }else {
                            null
                        }
                        val podcastItem = createMediaItem(
                            flags = MediaItem.FLAG_PLAYABLE,
                            mediaId = "$parentId|${podcast.id}",
                            title = podcast.title,
                            subtitle = podcast.date,
                            artUri = (synced?.thumbnailUri ?: podcast.thumbnail).toUri(),
                            extras = Bundle().apply {
                                putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_TITLE", podcastShow.title)
                                putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK",
                                    podcastShow.permLink)
                                putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_ALBUM_ART_URI",
                                    podcastShow.photo)
                                putString(
                                    "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
                                    synced?.photoUri ?: podcast.photo
                                )
                                putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", podcast.shareLink)
                                putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
                            }
                        )
                        mediaItems.add(podcastItem)
                    }
                    mediaItems
                }
            }
        }
    }

    fun getPodcastsSections(): List<MediaItem> {
        val sectionItems = arrayListOf<MediaItem>()
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_PODCASTS__/__PODCASTS_SECTION_DJ__",
                title = "DJ Mixes"
            )
        )
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_PODCASTS__/__PODCASTS_SECTION_POPULAR__",
                title = "Popular"
            )
        )
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_PODCASTS__/__PODCASTS_SECTION_TALK__",
                title = "Talk"
            )
        )
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_PODCASTS__/__PODCASTS_SECTION_SHOWS__",
                title = "Shows"
            )
        )
        return sectionItems
    }

    fun getMp3sSections(): List<MediaItem> {
        val sectionItems = arrayListOf<MediaItem>()
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_MP3S__/__MP3S_SECTION_TRENDING__",
                title = "Trending"
            )
        )
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_MP3S__/__MP3S_SECTION_FEATURED__",
                title = "Featured"
            )
        )
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_MP3S__/__MP3S_SECTION_POPULAR__",
                title = "Popular"
            )
        )
        sectionItems.add(
            createMediaItem(
                mediaId = "__SECTION_MP3S__/__MP3S_SECTION_ALBUMS__",
                title = "Albums"
            )
        )
        return sectionItems
    }

    suspend fun getComingSoonItem(parentMediaId: String): List<MediaItem> {
        val comingSoonId = parentMediaId.split('/')[1]
        return withContext(defaultDispatcher) {
            when(val result = repository.getComingSoonItem(comingSoonId)) {
                is APIResult.Error -> emptyList()
                is APIResult.Success<ComingSoonItem> -> {
                    val comingSoonItem = result.data
                    listOf(
                        createMediaItem(
                            mediaId = parentMediaId,
                            title = comingSoonItem.artist ?: "",
                            subtitle = comingSoonItem.releaseNote ?: "",
                            artUri = (comingSoonItem.photo ?: "").toUri(),
                            extras = Bundle().apply {
                                putString("com.bribevan.androidradio.ATTR_SONG_NAME", comingSoonItem.song ?: "")
                                putBoolean(
                                    "com.bribevan.androidradio.ATTR_IS_SAVED",
                                    comingSoonItem.saved ?: false
                                )
                            }
                        )
                    )
                }
            }
        }
    }

    suspend fun getPhoto(mediaId: String): List<MediaItem> {
        val photoId = mediaId.split('/')[1]
        return withContext(defaultDispatcher) {
            when(val result = repository.requestPhoto(photoId)) {
                is APIResult.Error -> emptyList()
                is APIResult.Success<List<PhotoInAlbum>> -> {
                    val list = arrayListOf<MediaItem>()
                    for(photoInAlbum in result.data) {
                        list.add(
                            createMediaItem(
                                mediaId = "PHOTOS/$photoId|${photoInAlbum.id}",
                                artUri = photoInAlbum.thumb.toUri(),
                                extras = Bundle().apply {
                                    putString("photo", photoInAlbum.photo)
                                }
                            )
                        )
                    }
                    list
                }
            }
        }
    }

    suspend fun getSelfies(): List<MediaItem> {
        return when(val result = repository.getSelfies()) {
            is APIResult.Error -> emptyList()
            is APIResult.Success<List<Selfie>> -> {
                result.data.map { selfie ->
                    createMediaItem(
                        flags = MediaItem.FLAG_PLAYABLE,
                        mediaId = "__SELFIE_ID__|${selfie.id}",
                        title = selfie.artist,
                        subtitle = selfie.song,
                        mediaUri = selfie.hls.toUri(),
                        artUri = selfie.thumbnail.toUri(),
                        extras = Bundle().apply {
                            putString(
                                "com.bribevan.androidradio.ATTR_STORY_DISPLAY_NAME",
                                selfie.user?.displayName
                            )
                            putString("com.bribevan.androidradio.ATTR_STORY_TITLE", selfie.title)
                            putString("com.bribevan.androidradio.ATTR_STORY_USER_THUMB", selfie.user?.thumbnail)
                            putInt("com.bribevan.androidradio.ATTR_STORY_MP3_ID", selfie.mp3)
                            putBoolean("com.bribevan.androidradio.ATTR_STORY_USER_VERIFIED", selfie.verified)
                            putBoolean("com.bribevan.androidradio.ATTR_STORY_LIKED", selfie.vote != null)
                            putString("com.bribevan.androidradio.ATTR_STORY_LIKES_PRETTY", selfie.likesPretty)
                            putString("com.bribevan.androidradio.ATTR_STORY_HASH_ID", selfie.hashId)
                            putString("com.bribevan.androidradio.ATTR_STORY_SHARE_LINK", selfie.shareLink)
                            putString("com.bribevan.androidradio.ATTR_USER_NAME", selfie.user?.username)
                        }
                    )
                }
            }
        }
    }

}
