package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.usecase.PlaylistsUseCase
import com.bribevan.domain.usecase.ResolveMediaUrl
import kotlin.NoWhenBranchMatchedException

class BuildNowPlayingPlaylist(
    private val repo: RJRepository,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    private val resolveMediaUrl: ResolveMediaUrl,
    private val playlistsUseCase: PlaylistsUseCase
) {

            // Builds the queue for an MP3 playlist, from the local copy when there is one,
            // otherwise from the backend.
            private suspend fun getMP3PlaylistQueue(mediaId: String): List<MediaMetadataCompat>? {
                val mediaParts = mediaId.split("|").toTypedArray()
                val platformUrl = mediaParts[0]

                val playlistId = platformUrl.split("-").toTypedArray()[1]
                val queue = ArrayList<MediaMetadataCompat>()

                val db = playlistsUseCase.getMyMp3Playlist(playlistId)
                if (db != null) {
                    val buildSinks = LogSinks.sinks.iterator()
                    val buildSink = Log.firstAcceptingSink(
                        buildSinks,
                        LogDestination.Local,
                        LogPriority.Debug,
                        "BuildNowPlayingPlaylist",
                    )
                    if (buildSink != null) {
                        Log.sendToSinks(
                            buildSink,
                            buildSinks,
                            LogDestination.Local,
                            LogPriority.Debug,
                            "BuildNowPlayingPlaylist",
                            "Build queue items from db playlist with ${db.playlist.itemsCount} tracks",
                            null,
                        )
                    }
                    for (item in db.items) {
                        val downloaded = if (pref.canAccessDownloads) {
                            downloadedLibraryRepository.getDownloadItem(
                                item.id.toInt(),
                                DownloadedLibraryRepository.ItemType.Mp3,
                            )
                        } else {
                            null
                        }

                        val b = if (downloaded != null) {
                            fromDownloadedMusic(
                                MediaMetadataCompat.Builder(),
                                resolveMediaUrl,
                                "${item.id}",
                                downloaded,
                                db.playlist.thumbnail,
                                db.playlist.title,
                                db.playlist.id,
                            ).apply {
                                putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                                putLong(
                                    "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                                    QueueSourceType.PLAYLIST.code.toLong(),
                                )
                            }
                        } else {
                            fromPlaylistItem(
                                MediaMetadataCompat.Builder(),
                                "${item.id}",
                                item,
                                resolveMediaUrl,
                                db.playlist.thumbnail,
                                db.playlist.title,
                            ).apply {
                                putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                                putLong(
                                    "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                                    QueueSourceType.PLAYLIST.code.toLong(),
                                )
                            }
                        }.build()
                        b.description.extras?.putAll(b.bundle)
                        queue += b
                    }
                } else {
                    val loadSinks = LogSinks.sinks.iterator()
                    val loadSink = Log.firstAcceptingSink(
                        loadSinks,
                        LogDestination.Local,
                        LogPriority.Debug,
                        "BuildNowPlayingPlaylist",
                    )
                    if (loadSink != null) {
                        Log.sendToSinks(
                            loadSink,
                            loadSinks,
                            LogDestination.Local,
                            LogPriority.Debug,
                            "BuildNowPlayingPlaylist",
                            "Load mp3Playlist=$playlistId from backend",
                            null,
                        )
                    }
                    val result = repo.requestMp3PlaylistWithItems(playlistId)

                    if (result is APIResult.Error) {
                        val errorSinks = LogSinks.sinks.iterator()
                        val errorSink = Log.firstAcceptingSink(
                            errorSinks,
                            LogDestination.LocalAndRemote,
                            LogPriority.Warn,
                            "BuildNowPlayingPlaylist",
                        )
                        if (errorSink != null) {
                            Log.sendToSinks(
                                errorSink,
                                errorSinks,
                                LogDestination.LocalAndRemote,
                                LogPriority.Warn,
                                "BuildNowPlayingPlaylist",
                                "Error loading mp3Playlist=$playlistId from backend",
                                result.exception,
                            )
                        }
                        return null
                    }

                    if (result !is APIResult.Success) {
                        throw NoWhenBranchMatchedException()
                    }
                    val success = result.data
                    val mp3Items = success.items ?: emptyList()
                    val itemThumbnail = success.thumbnail
                    val playlistTitle = success.title

                    for (item in mp3Items) {
                        val b = MediaMetadataCompat.Builder()

                        val downloaded = if (pref.canAccessDownloads) {
                            downloadedLibraryRepository.getDownloadItem(
                                itemId = item.id,
                                itemType = DownloadedLibraryRepository.ItemType.Mp3,
                            )
                        } else {
                            null
                        }

                        val liked = myMusicLibraryRepository.isAddedToLibrary(
                            item.id,
                            MyMusicLibraryRepository.ItemType.Mp3,
                        )

                        val metadata = b.fromRelatedItem(
                            resolveMediaUrl = resolveMediaUrl,
                            mediaId = "",
                            item = item,
                            provider = downloaded,
                            isLiked = liked,
                            playlistId = playlistId,
                            playlistTitle = playlistTitle,
                            playlistThumbnail = itemThumbnail,
                        ).apply {
                            putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0)
                            putLong(
                                "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE",
                                QueueSourceType.PLAYLIST.code.toLong(),
                            )
                        }.build()

                        metadata.description.extras?.putAll(metadata.bundle)
                        queue += metadata
                    }
                }

                return queue
            }

}
