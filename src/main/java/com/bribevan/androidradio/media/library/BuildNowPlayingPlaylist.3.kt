package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.media.util.isAlbum
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.usecase.ResolveMediaUrl

private const val MY_MUSIC_POPULATE_MEDIA_ID_PREFIX = "__SECTION_MY_MUSIC__"
private const val ALBUM_ID_PREFIX = "__ALBUM_ID__"
private const val MP3_ID_PREFIX = "__MP3_ID__"

private const val QUEUE_TYPE_TRENDING = 1
private const val QUEUE_TYPE_FEATURED = 2
private const val QUEUE_TYPE_POPULAR = 3

private const val ATTR_IS_SUGGESTED = "com.bribevan.androidradio.ATTR_IS_SUGGESTED"
private const val ATTR_QUEUE_SOURCE_TYPE = "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE"


class BuildNowPlayingPlaylist(
    private val repo: RJRepository,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    private val resolveMediaUrl: ResolveMediaUrl
) {
    suspend fun resolveForQueue(mediaIds: List<String>): List<MediaMetadataCompat> {
        val queue: MutableList<MediaMetadataCompat> = mutableListOf()

        for (mediaId in mediaIds) {
            val result = when {
                // A my-music id that is not an album falls through to the mp3 branch, and this
                // check must stay before the album prefix check.
                mediaId.startsWith(MY_MUSIC_POPULATE_MEDIA_ID_PREFIX) && isAlbum(mediaId) ->
                    getMyMusicQueue(mediaId)

                mediaId.startsWith(ALBUM_ID_PREFIX) -> getAlbumQueue(mediaId)

                else -> getMp3Queue(mediaId)

            } ?: listOf()

            queue.addAll(result)
        }

        return queue
    }

    private suspend fun getQueueForMp3Section(mediaId: String): List<MediaMetadataCompat>? {
        // Any other section name is still requested, tagged UNKNOWN.
        val queueSourceType = when (mediaId) {
            "popular" -> QueueSourceType.POPULAR
            "featured" -> QueueSourceType.FEATURED
            "trending" -> QueueSourceType.TRENDING
            else -> QueueSourceType.UNKNOWN
        }

        // Only page 0 is requested; an API error gives null, which resolveForQueue turns into no
        // items.
        return when (val mp3Data = repo.requestMp3Items(mediaId, 0)) {
            is APIResult.Error -> null
            is APIResult.Success -> mp3Data.data.map {
                // Download state is looked up only when downloads are accessible; otherwise the
                // item is built with no downloaded copy.
                val item = if (pref.canAccessDownloads) downloadedLibraryRepository.getDownloadItem(it.id, DownloadedLibraryRepository.ItemType.Mp3) else null
                val isAddedToMyMusic = myMusicLibraryRepository.isAddedToLibrary(it.id, MyMusicLibraryRepository.ItemType.Mp3)

                MediaMetadataCompat.Builder()
                    .fromRelatedItem(resolveMediaUrl = resolveMediaUrl, mediaIdPrefix = MP3_ID_PREFIX, item = it, downloadedItem = item, isAddedToMyMusic = isAddedToMyMusic)
                    .putLong(ATTR_IS_SUGGESTED, 0L)
                    .putLong(ATTR_QUEUE_SOURCE_TYPE, queueSourceType.code)
                    .build()
                    .also {
                        // Copies every metadata key, including the two ATTR values, into the
                        // description extras so code reading only the description still sees them;
                        // nothing is copied when extras is null.
                        it.description.extras?.putAll(it.bundle)
                    }
            }
        }
    }

    /**
     * Returns null for any unsupported queue type after logging it as an error to local and remote
     * sinks.
     */
    private fun getMp3Section(queueType: Int): String? {
        return when (queueType) {
            QUEUE_TYPE_TRENDING -> {
                "trending"
            }
            QUEUE_TYPE_FEATURED -> {
                "featured"
            }
            QUEUE_TYPE_POPULAR -> {
                "popular"
            }
            else -> {
                val priority = LogPriority.Error
                val destination = LogDestination.LocalAndRemote
                val iterator = LogSinks.sinks.iterator()
                val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, "BuildNowPlayingPlaylist")
                // The message is sent only when some sink accepts this priority and destination.
                if (sink != null) {
                    Log.sendToSinks(
                        sink, iterator, destination, priority, "BuildNowPlayingPlaylist",
                        "Unsupported queueType=$queueType, cannot find mp3 section", null
                    )
                }
                null
            }
        }
    }
}
