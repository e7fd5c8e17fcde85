package com.bribevan.androidradio.backend

import android.content.Context
import android.widget.Toast
import com.bribevan.androidradio.backend.model.VoteResponse
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.common.MediaIdConstants
import com.bribevan.domain.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class RJMediaProvider(
    private val appContext: Context,
    private val repository: RJRepository,
    private val syncedMusicRepository: SyncedMusicRepository,
    private val providerScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
) : KoinComponent {

    fun heartItemToggled(mediaId: String, callback: (Boolean, Boolean) -> Unit) {
        Logger.d("heartItemToggled mediaId=$mediaId")
        if (mediaId.isEmpty()) {
            return
        }

        // Check media ID type using pattern matching
        when {
            mediaId.startsWith("") ||
            mediaId.startsWith("__ALBUM_ID__") ||
            mediaId.startsWith("__MP3_PLAYLIST_ID__") ||
            mediaId.startsWith("__SECTION_LIKED_MP3S__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/") -> {
                // Handle MP3 item
                val mp3Id = MediaIdConstants.getItemIdFromMediaId(mediaId)
                providerScope.launch(context = mainDispatcher) {
                    val result = repository.voteMp3(
                        mp3Id = mp3Id,
                    )

                    when (result) {
                        is APIResult.Error -> {
                            Toast.makeText(appContext, "Error completing action", Toast.LENGTH_LONG).show()
                        }
                        is APIResult.Success<VoteResponse> -> {
                            if (result.data.success) {
                                if (result.data.vote != null) {
                                    Toast.makeText(appContext, "Song liked", Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(appContext, "Song disliked", Toast.LENGTH_LONG).show()
                                }

                                syncedMusicRepository.update(mediaId = mediaId, voteResponse = result.data)
                            } else {
                                Toast.makeText(appContext, "Could not complete action", Toast.LENGTH_LONG).show()
                            }
                            callback(result.data.success, result.data.vote != null)
                        }
                    }
                }
            }
            mediaId.startsWith("__VIDEO_ID__") ||
            mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
            mediaId.startsWith("__SECTION_LIKED_VIDEOS__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__") -> {
                // Handle video item
                val videoId = MediaIdConstants.getItemIdFromMediaId(mediaId)
                providerScope.launch(context = mainDispatcher) {
                    val result = repository.voteVideo(
                        videoId = videoId,
                    )

                    when (result) {
                        is APIResult.Error -> {
                            Toast.makeText(appContext, "Error completing action", Toast.LENGTH_LONG).show()
                        }
                        is APIResult.Success<VoteResponse> -> {
                            if (result.data.success) {
                                if (result.data.vote != null) {
                                    Toast.makeText(appContext, "Video liked", Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(appContext, "Video disliked", Toast.LENGTH_LONG).show()
                                }
                            } else {
                                Toast.makeText(appContext, "Could not complete action", Toast.LENGTH_LONG).show()
                            }

                            syncedMusicRepository.update(mediaId = mediaId, voteResponse = result.data)

                            callback(result.data.success, result.data.vote != null)
                        }
                    }
                }
            }
            mediaId.startsWith("__PODCAST_ID__") ||
            mediaId.startsWith("__PODCAST_SHOW_ID__") ||
            mediaId.startsWith("__SECTION_LIKED_PODCASTS__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") -> {
                // Handle podcast item
                val podcastId = MediaIdConstants.getItemIdFromMediaId(mediaId)
                providerScope.launch(context = mainDispatcher) {
                    val result = repository.votePodcast(
                        podcastId = podcastId,
                    )

                    when (result) {
                        is APIResult.Error -> {
                            Toast.makeText(appContext, "Error completing action", Toast.LENGTH_LONG).show()
                        }
                        is APIResult.Success<VoteResponse> -> {
                            if (result.data.success) {
                                if (result.data.vote != null) {
                                    Toast.makeText(appContext, "Podcast liked", Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(appContext, "Podcast disliked", Toast.LENGTH_LONG).show()
                                }
                            } else {
                                Toast.makeText(appContext, "Could not complete action", Toast.LENGTH_LONG).show()
                            }

                            syncedMusicRepository.update(mediaId = mediaId, voteResponse = result.data)

                            callback(result.data.success, result.data.vote != null)
                        }
                    }
                }
            }
            mediaId.startsWith("__RADIO__") -> {
                // Handle radio item
                val radioId = MediaIdConstants.getItemIdFromMediaId(mediaId)
                providerScope.launch(context = mainDispatcher) {
                    when (val result = repository.voteRadio(radioId)) {
                        is APIResult.Success -> {
                            if (result.data.success) {
                                if (result.data.vote != null) {
                                    Toast.makeText(appContext, "Song liked", Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(appContext, "Song disliked", Toast.LENGTH_LONG).show()
                                }
                            } else {
                                Toast.makeText(appContext, "Could not complete action", Toast.LENGTH_LONG).show()
                            }
                            callback(result.data.success, result.data.vote != null)
                        }
                        is APIResult.Error -> {
                            Toast.makeText(appContext, "Error completing action", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }

    fun removePlaylistItem(
        mediaId: String,
        itemId: String,
    ) {
        val itemType = mediaId.split(*charArrayOf())[0].split(*charArrayOf())[0]
        val playlistId = mediaId.split(*charArrayOf())[0].split(*charArrayOf())[1]
        providerScope.launch(context = mainDispatcher) {
            repository.removePlaylistItem(
                itemType,
                playlistId,
                itemId,
            )
        }
    }

    fun reorderPlaylist(
        mediaId: String,
        order: String,
    ) {
        val itemType = mediaId.split('|')[0].split(*charArrayOf())[0]
        val playlistId = mediaId.split('|')[0].split(*charArrayOf())[1]
        providerScope.launch(context = mainDispatcher) {
            repository.reorderPlaylist(itemType, playlistId, order)
        }
    }

}
