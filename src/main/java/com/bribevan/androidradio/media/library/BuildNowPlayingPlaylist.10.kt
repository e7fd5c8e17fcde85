package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.extensions.fromDownloadedMusicItem
import com.bribevan.androidradio.media.extensions.fromMusic
import com.bribevan.androidradio.media.extensions.fromRelatedMusic
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.PodcastsRepository
import com.bribevan.domain.usecase.ResolveMediaUrl

class BuildNowPlayingPlaylist(
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    private val resolveMediaUrl: ResolveMediaUrl,
    private val podcastsRepository: PodcastsRepository
) {

    // Builds the queue from the podcast and its related music; when the podcast can't be
    // fetched, falls back to the downloaded copy, or null if there is none.
    private suspend fun getPodcastQueue(parentMediaId: String, sourceType: QueueSourceType = QueueSourceType.RELATED): List<MediaMetadataCompat>? {
        return when (val result = fetchOrNull("podcast queue for mediaId=`$parentMediaId`") {
            podcastsRepository.getPodcastWithRelatedMusic(parentMediaId.extractId())
        }) {
            null -> {
                // Only reached when the fetch gave null; toInt() throws if the extracted id is not
                // numeric, although the remote call took it as a string.
                val id = parentMediaId.extractId().toInt()
                // Downloads are consulted only when the preference allows it; otherwise this
                // branch yields null and no queue is built.
                val downloadedItem = if (pref.canAccessDownloads) {
                    downloadedLibraryRepository.getDownloadItem(id, DownloadedLibraryRepository.ItemType.Podcast)
                } else {
                    null
                }
                downloadedItem?.let {
                    val metadata = MediaMetadataCompat.Builder()
                        .fromDownloadedMusicItem(
                            "__PODCAST_ID__/$id",
                            it,
                            myMusicLibraryRepository.getItemByType(id, MyMusicLibraryRepository.ItemType.Podcast),
                            resolveMediaUrl
                        )
                    // Extras may be null, in which case the item carries no suggestion or
                    // source-type tags.
                    metadata.description.extras?.let { extras ->
                        extras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                        extras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", sourceType.code.toLong())
                    }
                    // The offline queue holds just the downloaded podcast, with no related items.
                    mutableListOf(metadata)
                }
            }

            else -> {
                val queue = ArrayList<MediaMetadataCompat>()
                val metadata = MediaMetadataCompat.Builder().fromMusic(
                    result.music,
                    resolveMediaUrl,
                    "__PODCAST_ID__/${result.music.id}",
                    myMusicLibraryRepository.isAddedToLibrary(
                        result.music.id,
                        MyMusicLibraryRepository.ItemType.Podcast
                    ),
                    if (pref.canAccessDownloads) {
                        // Gated by the same preference as the fallback, so the downloaded copy is
                        // never attached when downloads are off.
                        downloadedLibraryRepository.getDownloadItem(
                            result.music.id,
                            DownloadedLibraryRepository.ItemType.Podcast
                        )
                    } else {
                        null
                    }
                )
                metadata.description.extras?.let { extras ->
                    extras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                    extras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", sourceType.code.toLong())
                }
                // The podcast always comes first; related items follow in the order the repository
                // returned them.
                queue.add(metadata)
                result.related.forEach {
                    // Related items get no library or download lookup, unlike the podcast itself.
                    val relatedMetadata = MediaMetadataCompat.Builder().fromRelatedMusic(
                        "__PODCAST_ID__/${it.id}",
                        it,
                        resolveMediaUrl
                    )
                    // Every entry gets the same tags: suggested 0 and the caller's source type.
                    relatedMetadata.description.extras?.let { extras ->
                        extras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                        extras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", sourceType.code.toLong())
                    }
                    queue.add(relatedMetadata)
                }
                queue
            }
        }
    }
}
