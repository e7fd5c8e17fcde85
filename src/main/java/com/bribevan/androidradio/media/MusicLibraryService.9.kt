package com.bribevan.androidradio.media

import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.os.bundleOf
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.isMp3
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.domain.usecase.AudioAdForPlayingMediaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class MusicLibraryService : MediaBrowserServiceCompat(), KoinComponent {
    private var castPlayer: CastPlayer? = null
    /**
     * Position in currentPlaylistItems; it isn't updated while audio ads play.
     */
    private var currentMediaItemIndex = 0
    private lateinit var currentPlayer: Player
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var notificationManager: MusicNotificationManager
    /**
     * Playlist held while audio ads play; it is prepared again when the ads end.
     */
    private var playlistState: PlaylistState? = null
    private var recommendMp3sJob: Job? = null
    /**
     * Consumed by the next transition that has a non-empty media id.
     */
    private var skipPendingAudioAdsForNextTransition = false
    private var currentPlaylistItems: List<MediaMetadataCompat> = emptyList()
    private var currentAudioAds: List<MediaMetadataCompat> = emptyList()
    /**
     * SupervisorJob keeps one failing launch from cancelling the others; all work starts on the
     * main thread.
     */
    private val serviceScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val skipChargeTracker: SkipChargeTracker = SkipChargeTracker()

    /**
     * Prepares playback only from a media id; search and URI requests do nothing.
     */
    private inner class PlaybackPreparer : MediaSessionConnector.PlaybackPreparer {
        override fun onPrepare(playWhenReady: Boolean) {
            Log.d(TAG) { "onPrepare() playWhenReady=`$playWhenReady`" }
            // Nothing is prepared when there is no last played item.
            val mediaItem = getLastPlayedMediaItem() ?: return
            // Throws if the stored item has no media id.
            val mediaId = mediaItem.mediaId!!
            onPrepareFromMediaId(mediaId, playWhenReady, mediaItem.description.extras)
        }

        override fun onPrepareFromMediaId(
            mediaId: String,
            playWhenReady: Boolean,
            extras: Bundle?,
        ) {
            Log.i(TAG, LogDestination.LocalAndRemote) {
                "onPrepareFromMediaId() " +
                    "mediaId=`$mediaId` " +
                    "playWhenReady=`$playWhenReady`"
            }
            maybeStartPlaySession(mediaId)
            // Saved synchronously, before the asynchronous playlist load starts.
            storage.saveLastPreparedMediaRequest(
                LastPreparedMediaRequest(
                    mediaId,
                    extras?.getInt("com.bribevan.androidradio.ATTR_QUEUE_TYPE", 0) ?: 0,
                    extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"),
                    extras?.getBoolean("com.bribevan.androidradio.ATTR_FROM_MY_MUSIC", false) ?: false,
                ),
            )
            serviceScope.launch {
                // collectLatest cancels work on an older playlist state when a newer one arrives.
                metadataManager.getPlaylist(mediaId, extras).collectLatest { playlistState ->
                    when (playlistState) {
                        is PlaylistState.Loading -> {
                            // Both Loading and Success persist and prepare the playlist, so
                            // playback can start before loading finishes.
                            withContext(Dispatchers.Main) {
                                storage.savePersistentPlaylist(playlistState.playlist, playlistState.itemToPlay)
                                preparePlaylist(
                                    metadataList = playlistState.playlist,
                                    itemToPlay = playlistState.itemToPlay,
                                    playWhenReady = playWhenReady,
                                    playbackStartPositionMs = playlistState.playbackStartPositionMs,
                                    isFromMyMusic = playlistState.isFromMyMusic,
                                    repeatMode = playlistState.repeatMode,
                                )
                            }
                        }

                        is PlaylistState.Success -> {
                            withContext(Dispatchers.Main) {
                                // Qualified because the lambda parameter shadows the property.
                                // Only Success clears the playlist held for after ads; Loading
                                // leaves it.
                                this@MusicLibraryService.playlistState = null
                                storage.savePersistentPlaylist(playlistState.playlist, playlistState.itemToPlay)
                                preparePlaylist(
                                    metadataList = playlistState.playlist,
                                    itemToPlay = playlistState.itemToPlay,
                                    playWhenReady = playWhenReady,
                                    playbackStartPositionMs = playlistState.playbackStartPositionMs,
                                    isFromMyMusic = playlistState.isFromMyMusic,
                                    repeatMode = playlistState.repeatMode,
                                )
                            }
                        }

                        else -> Unit
                    }
                }
            }
        }

        override fun onPrepareFromSearch(
            query: String,
            playWhenReady: Boolean,
            extras: Bundle?,
        ) = Unit

        override fun onPrepareFromUri(
            uri: Uri,
            playWhenReady: Boolean,
            extras: Bundle?,
        ) = Unit

        override fun getSupportedPrepareActions(): Long = PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH

        override fun onCommand(
            player: Player,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?,
        ): Boolean = false
    }

    /**
     * Keeps the notification, timers, ads, repeat mode, user queue and suggestions in step with
     * the player.
     */
    private inner class PlayerEventListener : Player.Listener {
        private var last403MediaId: String? = null

        @Deprecated(message = "Use [Player.Listener.onPlaybackStateChanged] and Player.Listener.onPlayWhenReadyChanged] instead")
        override fun onPlayerStateChanged(
            playWhenReady: Boolean,
            playbackState: Int,
        ) {
            Log.d(TAG) {
                "onPlayerStateChanged() " +
                    "playWhenReady=`$playWhenReady` " +
                    "playbackState=`${playerStateDebug(playbackState)}`"
            }
            when (playbackState) {
                Player.STATE_BUFFERING, Player.STATE_READY -> {
                    notificationManager.showNotificationForPlayer(routedThroughSessionForNotification(currentPlayer))
                    if (playbackState == Player.STATE_READY) {
                        last403MediaId = null

                        saveRecentSongToStorage()
                        // The podcast ad timer starts only once ready and set to play.
                        if (currentPlayer.isPlayingPodcast && playWhenReady) {
                            startAudioAdsTimer(AudioAdForPlayingMediaType.Podcast)
                        }
                    }
                }
                Player.STATE_ENDED, Player.STATE_IDLE -> {
                    cancelRecordPlayTimer()
                }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            Log.d(TAG) {
                "playWhenReady=$playWhenReady reason=${playWhenReadyChangeReasonDebug(reason)}"
            }
        }

        override fun onEvents(player: Player, events: Player.Events) {
            var eventFlags = ""
            (0 until events.size()).forEach { index ->
                eventFlags += " " + playerEventFlagDebug(events[index])
            }
            Log.d(TAG) { "PlayerEventListener#onEvents changed=${eventFlags.trim()}" }

            // Send the duration of the current media to the UI
            if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION) &&
                events.contains(Player.EVENT_MEDIA_METADATA_CHANGED) &&
                events.contains(Player.EVENT_TRACKS_CHANGED) &&
                player.playbackState == Player.STATE_READY ||
                player.playbackState == Player.STATE_BUFFERING
            ) {
                // Sent as a session event so the UI gets the current item's duration.
                mediaSession.sendSessionEvent(
                    "com.bribevan.androidradio.media.session.DURATION",
                    bundleOf(MediaMetadataCompat.METADATA_KEY_DURATION to currentPlayer.duration),
                )
            }

            // Run the select-play heartbeat only while limited audio content is playing
            if (events.contains(Player.EVENT_IS_PLAYING_CHANGED) || events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
                if (player.isPlaying && isPlayingAudioContent()) {
                    // The heartbeat runs only when select play isn't allowed and a positive time
                    // limit is set; a limit of 0 disables it.
                    if (!pref.allowSelectPlay && pref.selectPlayTimeLimitSecs > 0) {
                        selectPlayHeartbeat.start()
                    } else {
                        selectPlayHeartbeat.stop()
                    }
                } else {
                    selectPlayHeartbeat.stop()
                }
            }

            // Keep track of audio ads and MP3 positions
            if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
                var newMediaItemIndex = if (currentPlaylistItems.isNotEmpty()) {
                    // Clamped into 0..size-1 so the lookups below stay in range; with 5 items,
                    // index 7 becomes 4 and -1 becomes 0.
                    constrainValue(player.currentMediaItemIndex, currentPlaylistItems.size - 1)
                } else {
                    0
                }

                // Transitions into or between ad items leave the index, repeat mode and user queue
                // untouched, so currentMediaItemIndex keeps the last playlist position.
                if (!player.isPlayingAudioAds()) {
                    // Captured before currentMediaItemIndex is overwritten, so the suggested check
                    // and queue cleanup refer to the item being left.
                    val previousIndex = currentMediaItemIndex
                    val wasSuggested = currentPlaylistItems.getOrNull(previousIndex)?.description?.extras
                        ?.getLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0) == 1L

                    val newItem = currentPlaylistItems.getOrNull(newMediaItemIndex)
                    newItem?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let {
                        refresh(player, it, newMediaItemIndex)
                    }

                    currentMediaItemIndex = newMediaItemIndex

                    // Suggested tracks never repeat; leaving them restores the saved repeat mode
                    val isNewItemSuggested = currentPlaylistItems.getOrNull(newMediaItemIndex)?.description?.extras
                        ?.getLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0) == 1L

                    if (isNewItemSuggested) {
                        player.repeatMode = Player.REPEAT_MODE_OFF
                    } else {
                        if (wasSuggested) {
                            player.repeatMode = storage.loadRepeatMode()
                        }
                    }

                    // Queue cleanup is skipped while either the playlist or the player is empty.
                    if (currentPlaylistItems.isNotEmpty() && player.mediaItemCount > 0) {
                        removeConsumedUserQueueItems(player, previousIndex)
                        persistUserQueue()
                    }
                }
            } else if (!player.isPlaying && player.isPlayingAudioAds() && player.playbackState == Player.STATE_ENDED) {
                // Audio ads finished: drop them and resume the playlist that was waiting for them
                currentAudioAds = emptyList()
                // Cleared before preparePlaylist, so transitions from the resumed playlist see no
                // pending playlist and the engagement count in onMediaItemTransition applies
                // again.
                val state = playlistState
                playlistState = null
                if (state != null) {
                    // Called before preparePlaylist, so the tracker is told about the resume
                    // before the resumed playlist is prepared.
                    skipChargeTracker.expectResume()
                    preparePlaylist(
                        currentPlaylistItems,
                        state.itemToPlay,
                        state.playWhenReady,
                        state.playbackStartPositionMs,
                        repeatMode = state.repeatMode,
                    )
                }
            }

            // At the end of a non-repeating playlist, stop at the start and maybe add suggestions
            if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) &&
                player.playbackState == Player.STATE_ENDED &&
                player.repeatMode == Player.REPEAT_MODE_OFF &&
                !player.isPlayingAudioAds()
            ) {
                // Pausing first keeps the rewind to item 0 at 0 ms from starting playback again.
                player.pause()
                maybeRecommendMp3s(player)
                player.seekTo(0, 0)
            }

            if (events.contains(Player.EVENT_REPEAT_MODE_CHANGED) && !player.isPlayingAudioAds()) {
                // Don't allow repeating while on a suggested track.
                if (isCurrentTrackSuggested()) {
                    // Guarded so OFF is written only when needed; the write can raise another
                    // repeat-mode event, which then finds OFF and stops here.
                    if (player.repeatMode != Player.REPEAT_MODE_OFF) {
                        player.repeatMode = Player.REPEAT_MODE_OFF
                    }
                } else {
                    // Save user preference for repeat mode.
                    storage.saveRepeatMode(player.repeatMode)
                    val isRepeating = player.repeatMode != Player.REPEAT_MODE_OFF
                    if (isRepeating) {
                        // Repeating: suggestions are not needed.
                        recommendMp3sJob?.cancel()
                        recommendMp3sJob = null
                        removeSuggestedQueueItems()
                    } else {
                        // No repeat: suggest more tracks.
                        maybeRecommendMp3s(player)
                    }
                }
            }
        }

        /**
         * Clamps value into 0..max; with max 4, 7 gives 4 and -1 gives 0. A negative max always
         * gives 0.
         */
        private fun constrainValue(value: Int, max: Int): Int = Math.max(0, Math.min(value, max))

        override fun onMediaItemTransition(mediaItem: MediaItem?, @Player.MediaItemTransitionReason reason: Int) {
            Log.d(TAG) {
                "onMediaItemTransition(): reason $reason for mediaID = `${mediaItem?.mediaId}`"
            }

            val mediaId = mediaItem?.mediaId

            if (mediaItem != null && mediaId?.isNotEmpty() == true) {
                // Read and cleared together so the skip flag applies to exactly one transition
                // with a non-empty media id.
                val skipPendingAudioAds = skipPendingAudioAdsForNextTransition
                skipPendingAudioAdsForNextTransition = false

                // Count the previous MP3 as engaged when it finished on its own
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && playlistState == null) {
                    val previousIndex = currentPlayer.previousMediaItemIndex
                    if (previousIndex != C.INDEX_UNSET) {
                        val prevItem = currentPlayer.getMediaItemAt(previousIndex)
                        val prevMediaId = prevItem.mediaId
                        if (prevMediaId.isMp3()) {
                            // Ids that don't parse as an integer are not recorded.
                            prevMediaId.extractId().toIntOrNull()?.let { mp3Id ->
                                playSession.recordEngaged(mp3Id)
                            }
                        }
                    }
                }
                updatePlaySessionCurrentTrack(mediaId)

                cancelRecordPlayTimer()

                if (mediaId.isMp3()) {
                    startRecordPlayTimer(mediaId)
                }

                // Generate analytics
                val mediaTitle = mediaItem.mediaMetadata.title?.toString()
                val mediaArtist = mediaItem.mediaMetadata.subtitle?.toString()
                // The media id prefix picks the analytics category; ids with other prefixes are
                // not tracked.
                if (mediaId.startsWith("__MP3_ID__")) {
                    analyticsManager.trackMp3(mediaTitle, mediaArtist)
                } else if (mediaId.startsWith("__PODCAST_ID__")) {
                    analyticsManager.trackPodcast(mediaTitle, mediaArtist)
                } else if (mediaId.startsWith("__VIDEO_ID__")) {
                    analyticsManager.trackVideo(mediaTitle, mediaArtist)
                } else if (mediaId.startsWith("__AUDIO_AD__")) {
                    serviceScope.launch {
                        // Ad analytics are sent asynchronously, and only if an ad model is found
                        // for the id.
                        metadataManager.getAudioAdModel(mediaId)?.let {
                            analyticsManager.trackAudioAdStarted(it.campaign.name)
                        }
                    }
                }

                // A missing LUFS value is treated as 0.
                val lufsValue = mediaItem.mediaMetadata.extras
                    ?.getLong("om.bribevan.androidradio.ATTR_LUFS_VALUE", 0L)?.toInt() ?: 0
                updateAudioEffects(getGainAdjustment(lufsValue))

                // Update playback options
                updatePlaybackOptionsForMediaSession(mediaItem)

                // Queued ads play before this MP3 unless the skip flag was set; with none queued,
                // the timer is started instead. Neither runs on the cast player or for premium
                // users.
                if (currentAudioAds.isNotEmpty() &&
                    !skipPendingAudioAds &&
                    mediaId.startsWith("__MP3_ID__") &&
                    currentPlayer != castPlayer &&
                    !pref.hasRJPremium.value
                ) {
                    prepareAudioAdsPlaylist(mediaId, AudioAdForPlayingMediaType.Mp3, currentPlayer.playWhenReady)
                } else if (
                    currentAudioAds.isEmpty() &&
                    mediaId.startsWith("__MP3_ID__") &&
                    !pref.hasRJPremium.value &&
                    currentPlayer != castPlayer
                ) {
                    startAudioAdsTimer(AudioAdForPlayingMediaType.Mp3)
                }

                // Runs on every transition with a non-empty media id, ads included.
                maybeRecommendMp3s(currentPlayer)
            }
        }
    }
}
