package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.NowPlayingPlaylistItem
import com.bribevan.androidradio.media.extensions.fromCachedPlaylist
import com.bribevan.androidradio.media.extensions.fromDownloadedMusicItem
import com.bribevan.androidradio.media.extensions.fromMusic
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.usecase.ResolveMediaUrl

class BuildNowPlayingPlaylist(
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    private val resolveMediaUrl: ResolveMediaUrl,
    private val mp3sRepository: Mp3sRepository,
) {
    /**
     * Maps each cached item one-to-one, so a null list gives null and an empty list gives an empty
     * list. If a built item has no extras bundle, its flags are skipped without error.
     */
    private fun buildLastPlayedQueue(items: List<NowPlayingPlaylistItem>?): List<MediaMetadataCompat>? {
        if (items == null) return null
        return items.map { item ->
            MediaMetadataCompat
                .Builder()
                .fromCachedPlaylist(item)
                .also { metadata ->
                    metadata.description.extras?.apply {
                        // Items restored from the cached playlist are never marked as suggestions.
                        putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                        // Stores the user-queued flag as 1L or 0L so the restored queue keeps
                        // user-added items apart from the rest.
                        putLong(
                            "com.bribevan.androidradio.ATTR_IS_USER_QUEUED",
                            if (item.isUserQueued) 1L else 0L,
                        )
                    }
                }
        }.toMutableList()
    }

    /**
     * Returns a one-item list holding the requested mp3, tagged with the RELATED source type.
     * Returns null when the fetch fails and no permitted downloaded copy exists.
     */
    private suspend fun getMp3Queue(parentMediaId: String): List<MediaMetadataCompat>? {
        // The returns inside the run block below exit getMp3Queue itself, so the code after this
        // point runs only when the fetch succeeded.
        val mp3WithRelated =
            fetchOrNull("mp3 queue for mediaId=`$parentMediaId`") {
                mp3sRepository.getMp3WithRelatedMusic(parentMediaId.extractId())
            } ?: run {
                // Fall back to the downloaded copy when the mp3 could not be fetched.
                val mp3DownloadedId = parentMediaId.extractId().toInt()
                // The offline fallback needs download access. Without it, no queue is built.
                if (!pref.canAccessDownloads) return null
                val downloadItem =
                    downloadedLibraryRepository.getDownloadItem(
                        mp3DownloadedId,
                        DownloadedLibraryRepository.ItemType.Mp3,
                    ) ?: return null
                return mutableListOf(
                    MediaMetadataCompat
                        .Builder()
                        .fromDownloadedMusicItem(
                            mediaId = "__MP3_ID__/$mp3DownloadedId",
                            downloadItem = downloadItem,
                            mp3Item = myMusicLibraryRepository.getItemByType(mp3DownloadedId, MyMusicLibraryRepository.ItemType.Mp3),
                            resolveMediaUrl = resolveMediaUrl,
                        ).also { metaData ->
                            metaData.description.extras?.apply {
                                // The downloaded copy gets the same flags as the online path
                                // below, so both kinds of item look the same to readers of the
                                // extras.
                                putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                                putLong(
                                    "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                                    QueueSourceType.RELATED.code,
                                )
                            }
                        },
                )
            }

        return ArrayList<MediaMetadataCompat>().apply {
            add(
                MediaMetadataCompat
                    .Builder()
                    .fromMusic(
                        music = mp3WithRelated.music,
                        resolveMediaUrl = resolveMediaUrl,
                        mediaId = "__MP3_ID__/${mp3WithRelated.music.id}",
                        isMp3AddedToLibrary =
                            myMusicLibraryRepository.isAddedToLibrary(
                                mp3WithRelated.music.id,
                                MyMusicLibraryRepository.ItemType.Mp3,
                            ),
                        downloadItem =
                            if (pref.canAccessDownloads) {
                                // Attaches the local download only when download access is
                                // allowed. Otherwise the item is built with no download record.
                                downloadedLibraryRepository.getDownloadItem(
                                    mp3WithRelated.music.id,
                                    DownloadedLibraryRepository.ItemType.Mp3,
                                )
                            } else {
                                null
                            },
                    ).also { mediaMetadata ->
                        mediaMetadata.description.extras?.apply {
                            putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                            putLong(
                                "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                                QueueSourceType.RELATED.code,
                            )
                        }
                    },
            )
        }
    }
}
