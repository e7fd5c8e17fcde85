package com.bribevan.androidradio.backend

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.common.MediaIdConstants
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class RJMediaProvider(
    private val repository: RJRepository,
    private val syncedMusicRepository: SyncedMusicRepository,
    private val providerScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher
) : KoinComponent {

    /**
     * Returns at once: each branch does its lookup in a coroutine on mainDispatcher, and the
     * callback runs there. A failed request or an id that matches no branch never calls the
     * callback.
     */
    fun update(mediaId: String, callback: ((MediaSessionCompat.QueueItem) -> Unit)? = null) {
        // The item id comes from the original mediaId. The prefix rewrite below is used only to
        // choose a branch and for sync keys.
        val currentMediaId = MediaIdConstants.getItemIdFromMediaId(mediaId)
        // Album and playlist entries are plain mp3 entries for lookup and sync purposes.
        val convertedMediaId = mediaId.replace("__ALBUM_ID__", "__MP3_ID__")
            .replace("__MP3_PLAYLIST_ID__", "__MP3_ID__")

        // Only the first matching branch runs, so the order of the prefix checks matters.
        when {
            convertedMediaId.startsWith("__MP3_ID__") ||
                    convertedMediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") -> {

                providerScope.launch(mainDispatcher) {
                    val response = repository.requestMp3(currentMediaId)
                    // Failures are dropped silently and the synced copy is left as it was.
                    if (response !is APIResult.Success) return@launch
                    val mp3 = response.data
                    // The sync key is rebuilt from the fetched id, so album and playlist entries
                    // find the same synced item as the plain mp3. For example, id 42 gives
                    // "__MP3_ID__/42".
                    val syncItem = syncedMusicRepository.get("__MP3_ID__/${mp3.id}")

                    // The queue item id joins the requested item id and the fetched id with "|",
                    // and the queue id is always 0.
                    callback?.invoke(createQueueItem(
                        "$currentMediaId|${mp3.id}",
                        0,
                        syncItem,
                        title = mp3.artist,
                        subtitle = mp3.song,
                        iconUri = mp3.thumbnail,
                        extras = Bundle().apply {
                            putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", mp3.artist)
                            putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", mp3.showPermLink)
                            putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", mp3.shareLink)
                            putString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI", mp3.photo)
                            putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", mp3.photo)
                            putString("com.bribevan.androidradio.ATTR_MP3_LINK_URL", mp3.lqLink)
                        }
                    ))

                    // This runs after the callback, so the queue item carries syncItem as it was
                    // read before this update.
                    if (syncedMusicRepository.isSynced(convertedMediaId)) {
                        syncedMusicRepository.update(convertedMediaId, mp3)
                    }
                }
            }

            convertedMediaId.startsWith("__PODCAST_ID__") ||
                    convertedMediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") -> {

                providerScope.launch(mainDispatcher) {
                    val response = repository.requestPodcast(currentMediaId)
                    if (response !is APIResult.Success) return@launch
                    val podcast = response.data
                    val syncItem = syncedMusicRepository.get("__PODCAST_ID__/${podcast.id}")

                    // For podcasts the subtitle is the date, not a song name.
                    callback?.invoke(createQueueItem(
                        "$currentMediaId|${podcast.id}",
                        0,
                        syncItem,
                        title = podcast.title,
                        subtitle = podcast.date,
                        iconUri = podcast.thumbnail,
                        extras = Bundle().apply {
                            putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", podcast.artist)
                            putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", podcast.showPermLink)
                            putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", podcast.shareLink)
                            putString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI", podcast.photo)
                            putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", podcast.photo)
                        }
                    ))

                    if (syncedMusicRepository.isSynced(convertedMediaId)) {
                        syncedMusicRepository.update(convertedMediaId, podcast)
                    }
                }
            }

            mediaId.startsWith("__VIDEO_ID__") ||
                    mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__") -> {

                providerScope.launch(mainDispatcher) {
                    val response = repository.requestVideo(currentMediaId)
                    if (response !is APIResult.Success) return@launch
                    val video = response.data
                    val syncItem = syncedMusicRepository.get("__VIDEO_ID__/${video.id}")

                    // Local playback uses the HLS stream, while casting gets video.link through
                    // ATTR_CAST_MEDIA_URI.
                    callback?.invoke(createQueueItem(
                        "$currentMediaId|${video.id}",
                        0,
                        syncItem,
                        title = video.artist,
                        subtitle = video.song,
                        mediaUri = Uri.parse(video.hls),
                        iconUri = video.photo,
                        extras = Bundle().apply {
                            putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", video.link)
                            putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", video.artist)
                            putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", video.showPermLink)
                            putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", video.shareLink)
                            putString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI", video.photo)
                            putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", video.photo)
                        }
                    ))

                    if (syncedMusicRepository.isSynced(convertedMediaId)) {
                        syncedMusicRepository.update(convertedMediaId, video)
                    }
                }
            }
        }
    }
}
