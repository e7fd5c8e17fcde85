package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.media.util.MediaItemsSortType
import com.bribevan.androidradio.media.util.sortMediaMetadataItems
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.model.SortTracksBy
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.usecase.GetLikedSongs
import com.bribevan.domain.usecase.ResolveMediaUrl
import java.text.SimpleDateFormat

class BuildNowPlayingPlaylist(
    private val repo: RJRepository,
    private val getLikedSongs: GetLikedSongs,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    private val resolveMediaUrl: ResolveMediaUrl,
    private val dateFormat: SimpleDateFormat
) {

    /** Fetches the album tracks of the item in the media ID and builds a MediaMetadataCompat list. */
    private suspend fun getAlbumQueue(mediaId: String): List<MediaMetadataCompat>? {
        val baseMediaId = mediaId.split("|")[0]
        val itemId = baseMediaId.split(":")[1]

        val albumResult = repo.requestMp3(itemId)

        return when (albumResult) {
            is APIResult.Error -> {
                val priority = LogPriority.Warn
                val destination = LogDestination.LocalAndRemote
                val sinks = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(sinks, destination, priority, "BuildNowPlayingPlaylist")
                if (sink != null) {
                    Log.sendToSinks(
                        sink, sinks, destination, priority, "BuildNowPlayingPlaylist",
                        "Error loading album queue for albumId=$itemId", albumResult.exception
                    )
                }
                null
            }
            is APIResult.Success -> {
                val queue = ArrayList<MediaMetadataCompat>()
                val albumMp3s = albumResult.data.albumTracks

                val sharedMediaId = albumResult.data.albumId?.toString() ?: itemId

                for (mp3 in albumMp3s) {
                    val trackItem = fromRelatedItem(
                        MediaMetadataCompat.Builder(),
                        resolveMediaUrl = resolveMediaUrl,
                        mediaId = "",
                        item = mp3,
                        downloadedItem = if (pref.canAccessDownloads) {
                            downloadedLibraryRepository.getDownloadItem(
                                mp3.id,
                                DownloadedLibraryRepository.ItemType.Mp3
                            )
                        } else null,
                        isInLibrary = myMusicLibraryRepository.isAddedToLibrary(
                            mp3.id,
                            MyMusicLibraryRepository.ItemType.Mp3
                        ),
                        sharedMediaId = sharedMediaId
                    ).putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                        .putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.ALBUM.code)
                        .putString("com.bribevan.androidradio.ATTR_ALBUM_NAME", albumResult.data.albumAlbum ?: "")
                        .build()

                    trackItem.description.extras?.putAll(trackItem.bundle)

                    queue.add(trackItem)
                }
                queue
            }
        }
    }

    private suspend fun buildPlaylistFromLikedSongs(
        sortOption: SortTracksBy,
        lastPlayedAt: Map<String, Long>,
    ): List<MediaMetadataCompat> {
        val downloadedOnly = pref.showDownloadedOnly

        val likedSongs = getLikedSongs.invoke()
            .mapNotNull { mp3 ->
                if (downloadedOnly && !mp3.isDownloaded) null
                else {
                    fromLikedMediaItem(MediaMetadataCompat.Builder(), mp3, resolveMediaUrl)
                        .putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L)
                        .putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.LIKED_SONGS.code)
                        .build()
                        .also { it.description.extras?.putAll(it.bundle) }
                }
            }.toMutableList() as ArrayList<MediaMetadataCompat>
        return likedSongs.sortMediaMetadataItems(MediaItemsSortType.MP3, sortOption, dateFormat, lastPlayedAt).toMutableList()
    }

}
