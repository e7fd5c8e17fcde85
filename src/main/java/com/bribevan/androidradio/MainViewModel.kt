/*
 * Drives the main screen by exposing the mini player's state and a flag for whether a video is
 * playing, both derived from the music service connection's flows, and by turning user taps and
 * deep links into one-off events. The init block combines now-playing metadata, playback state,
 * duration, connection status and a locally ticking track position into one StateFlow, and falls
 * back to the last played item when nothing is loaded. A main-looper handler re-posts itself every
 * 750 ms to extrapolate the position until onCleared stops it. Deep links are either fetched from
 * the repository and reported as an event, or resolved to a media item on a buffered channel whose
 * stale results are drained on cancel. Reel taps use queue data carried in the item's extras, or
 * fetch the reel queue when none is present.
 */
package com.bribevan.androidradio

import com.bribevan.androidradio.stories.Story
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.common.getItemIdFromMediaId
import com.bribevan.androidradio.deeplink.ResolveDeepLinkMediaItem
import com.bribevan.androidradio.media.GetLastPlayedMediaItem
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.util.isVideo
import com.bribevan.androidradio.reel.PlayableReel
import com.bribevan.androidradio.reel.player.toReel
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.DeeplinkData
import com.bribevan.domain.usecase.GetReel
import com.bribevan.domain.usecase.RefreshUser
import com.bribevan.utils.kotlin.ext.isNotEmptyOrNull

import java.io.File

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Events are emitted through sendEvent, which comes from the delegated ChannelSideEffect, while UI
 * state is published through the StateFlows built in init.
 */
class MainViewModel(
    private val repo: RJRepository,
    private val preferenceSettingsManager: PreferenceSettingsManager,
    musicServiceConnection: MusicServiceConnection,
    private val getLastPlayedMediaItem: GetLastPlayedMediaItem,
    private val refreshUser: RefreshUser,
    private val getReel: GetReel,
    private val resolveDeepLinkMediaItem: ResolveDeepLinkMediaItem
) : ViewModel(),
    SideEffect<MainViewModel.Event> by ChannelSideEffect<MainViewModel.Event>() {
    /**
     * One-off outcomes of user actions and deep links, as opposed to the continuously held mini
     * player state.
     */
    sealed interface Event {
        data class NavigateToReelsPlayer(val reels: List<PlayableReel>, val startIndex: Int) : Event

        data class DeepLinkResult(val data: DeeplinkData) : Event

        data class NavigateToStoryPlayer(val stories: List<Story>, val startIndex: Int) : Event
    }

    /**
     * Buffered so that trySend in resolveDeepLink can succeed while the buffer has room, even when
     * no collector is active yet.
     */
    private val resolvedDeepLinkMediaItemChannel =
        Channel<MediaItem?>(Channel.BUFFERED)

    /**
     * receiveAsFlow hands each value to a single collector, so a resolved item is consumed once
     * rather than replayed.
     */
    val resolvedDeepLinkMediaItem = resolvedDeepLinkMediaItemChannel.receiveAsFlow()

    /**
     * Kept so that a newer resolve request or an explicit cancel can stop a resolve that is still
     * running.
     */
    private var resolveDeepLinkJob: Job? = null

    val miniPlayerState: StateFlow<NowPlayingMiniPlayerState>

    // get the current playback state
    private val playbackState = musicServiceConnection.playbackState

    // periodically check the playback position
    private var updatePlaybackPosition = true
    /**
     * Posts one tick and returns whether the post was accepted. While playing or buffering, the
     * position is extrapolated: a position of 10000 ms reported at elapsedRealtime 50000, read at
     * 53000 with speed 1.0, gives 13000 ms, which is 13 seconds.
     */
    private fun checkPlaybackPosition(): Boolean = handler.postDelayed({
        val state = playbackState.value
        val currPosition = if (state == null) {
            0L
        } else if (state.state != PlaybackStateCompat.STATE_BUFFERING &&
            state.state != PlaybackStateCompat.STATE_PLAYING
        ) {
            // When paused, stopped or in any other non-advancing state, the reported position is
            // frozen, so it is used as is.
            state.position
        } else {
            // extrapolate the position from the last update while playing
            val timeDelta = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
            (state.position + timeDelta * state.playbackSpeed).toLong()
        }

        // always update, even if the playback state is the same
        trackPosSeconds.value = currPosition / 1000L

        // Re-posting from inside the runnable makes the loop. Clearing the flag ends it at the
        // next tick, because the runnable that is already posted is never removed from the
        // handler.
        if (updatePlaybackPosition) {
            checkPlaybackPosition()
        }
    }, CHECK_PLAYBACK_POSITION_DELAY_MS)

    /**
     * Bound to the main looper, so every tick and every write to trackPosSeconds happens on the
     * main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * As a StateFlow it emits nothing when assigned an equal value, so the combine in init only
     * re-runs when the whole second changes.
     */
    private val trackPosSeconds =
        MutableStateFlow(0L)

    /**
     * True only while the now-playing media id is a video and the state is playing or buffering.
     */
    val isVideoPlaying: StateFlow<Boolean>

    /**
     * Maps the playback state to an icon, or to null for no button. STATE_NONE shows play only
     * when connected and some id is loaded, for example a restored last-played item after a
     * restart. Error, connecting and every other state fall to null.
     */
    private fun deriveActionButton(
        isConnectedToMusicService: Boolean,
        mediaId: String,
        playbackState: PlaybackStateCompat
    ): Int? {
        return when (playbackState.state) {
            PlaybackStateCompat.STATE_NONE -> {
                if (isConnectedToMusicService && mediaId.isNotEmpty()) {
                    R.drawable.ic_play
                } else {
                    null
                }
            }

            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_BUFFERING -> {
                R.drawable.ic_pause
            }

            PlaybackStateCompat.STATE_STOPPED,
            PlaybackStateCompat.STATE_PAUSED -> {
                R.drawable.ic_play
            }

            else -> {
                null
            }
        }
    }

    init {
        // Eagerly starts collecting in viewModelScope right away, and the flow holds
        // miniPlayerStateNone until all five sources have produced a value.
        miniPlayerState =
            /**
             * combine 5 flows
             *
             * when any of the flows change, the latest values of all of them are combined and
             * mapped to a single NowPlayingMiniPlayerState object to be cast as a StateFlow
             */
            combine(
                musicServiceConnection.nowPlaying,
                musicServiceConnection.playbackState,
                musicServiceConnection.duration,
                musicServiceConnection.isConnected,
                trackPosSeconds
            ) { nowPlaying: MediaMetadataCompat,
                playbackState: PlaybackStateCompat,
                duration: Long,
                isConnected: Boolean,
                trackPositionSecs: Long ->

                // take the now playing metadata, try and map it to a NowPlayingMiniPlayerState
                // if there is no now playing media id, fall back to the last played media item

                val mediaId = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

                // A loaded media id wins. Otherwise the last played item is shown, and if none
                // exists an empty placeholder still carries the connection status.
                if (mediaId.isNotEmptyOrNull()) {
                    createMiniPlayerState(
                        mediaDescription = nowPlaying.description,
                        playbackState = playbackState,
                        isConnected = isConnected,
                        duration = duration,
                        mediaId = mediaId!!,
                        trackPositionSecs = trackPositionSecs
                    )
                } else {
                    // Reuses the live playback state, duration and position together with the last
                    // played item's description.
                    getLastPlayedMediaItem.invoke()?.let { lastPlayed ->
                        createMiniPlayerState(
                            mediaDescription = lastPlayed.description,
                            playbackState = playbackState,
                            isConnected = isConnected,
                            duration = duration,
                            mediaId = lastPlayed.mediaId!!,
                            trackPositionSecs = trackPositionSecs
                        )
                    } ?: NowPlayingMiniPlayerState(
                        mediaId = "",
                        mediaTitle = null,
                        mediaSubtitle = null,
                        mediaProgress = null,
                        actionButtonDrawableResourceId = null,
                        isConnectedToMusicService = isConnected,
                        mediaContent = null
                    )
                }
            }.stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                miniPlayerStateNone
            )

        // Built separately from miniPlayerState so that video UI can react without depending on
        // the fallback and progress logic.
        isVideoPlaying = combine(
            musicServiceConnection.nowPlaying,
            musicServiceConnection.playbackState
        ) { metaData, playbackState ->

            val mediaId = metaData.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            mediaId != null && mediaId.isVideo() && (playbackState?.state == PlaybackStateCompat.STATE_PLAYING || playbackState?.state == PlaybackStateCompat.STATE_BUFFERING)
        }
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                run {
                    // The initial value is computed synchronously from the current flow values
                    // using the same rule, so the flag is correct before the first combine
                    // emission.
                    val mediaId =
                        musicServiceConnection
                            .nowPlaying
                            .value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                    if (mediaId != null && mediaId.isVideo() && (musicServiceConnection.playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING || musicServiceConnection.playbackState.value?.state == PlaybackStateCompat.STATE_BUFFERING)) {
                        true
                    } else {
                        false
                    }
                }
            )


        // Starts the position loop. The first tick runs after CHECK_PLAYBACK_POSITION_DELAY_MS.
        checkPlaybackPosition()
    }

    /**
     * Resolves a deep link URI through the repository. On success, only id, type and subType are
     * copied into a DeeplinkData event. On error, nothing is emitted and the failure is only
     * logged.
     */
    fun fetchDeepLink(
        deepLink: Uri
    ) {
        viewModelScope.launch {
            val result = repo.fetchDeepLink(deepLink.toString())
            when (result) {
                is APIResult.Success -> {
                    sendEvent(
                        Event.DeepLinkResult(
                            DeeplinkData(
                                id = result.data.id,
                                type = result.data.type,
                                subType = result.data.subType
                            )
                        )
                    )
                }

                is APIResult.Error -> {
                    // The same iterator is passed to both logging calls. Sending happens only if
                    // some sink accepts local-and-remote error logs for this tag.
                    val iterator = LogSinks.sinks.iterator()
                    val sink: LogSink? = Log.firstAcceptingSink(
                        iterator,
                        LogDestination.LocalAndRemote,
                        LogPriority.Error,
                        "MainViewModel"
                    )
                    if (sink != null) {
                        Log.sendToSinks(
                            sink,
                            iterator,
                            LogDestination.LocalAndRemote,
                            LogPriority.Error,
                            "MainViewModel",
                            "error occurred fetching deep link",
                            result.exception
                        )
                    }
                }
            }
        }
    }

    /**
     * Cancelling first keeps an older, slower resolve from sending its result after a newer one,
     * and clears results that are queued but not yet consumed.
     */
    fun resolveDeepLink(mediaItem: MediaItem) {
        cancelDeepLinkResolve()
        resolveDeepLinkJob =
            viewModelScope.launch {
                resolvedDeepLinkMediaItemChannel.trySend(
                    resolveDeepLinkMediaItem(mediaItem)
                )
            }
    }

    fun cancelDeepLinkResolve() {
        resolveDeepLinkJob?.cancel()
        resolveDeepLinkJob = null
        // tryReceive returns at once, so this loop ends as soon as the channel is empty.
        while (resolvedDeepLinkMediaItemChannel.tryReceive().isSuccess) {
            // drain any pending results
        }
    }

    /** A story of a row was tapped: the story player opens on [stories] at [startIndex]. */
    fun userSelectedStory(stories: List<Story>, startIndex: Int) = sendEvent(Event.NavigateToStoryPlayer(stories, startIndex))

    /**
     * Opens the reels player. It uses the queue embedded in the item's extras when that queue is
     * present and non-empty, and otherwise fetches the queue by hashId.
     */
    fun onReelSelected(mediaItem: MediaItem) {
        // requireNotNull throws IllegalArgumentException when the item has no media id.
        val hashId = getItemIdFromMediaId(requireNotNull(mediaItem.mediaId))
        val reelsQueueData = mediaItem.description.extras
            ?.getParcelableArrayList<MediaItem>("com.bribevan.androidradio.ATTR_REELS_QUEUE_DATA")
        if (reelsQueueData.isNullOrEmpty()) {
            fetchReel(hashId)
        } else {
            val reels = reelsQueueData.map { PlayableReel.fromMediaItem(it) }
            // A hashId that does not parse as an Int matches no reel.
            val startIndex = reels.indexOfFirst { it.id == hashId.toIntOrNull() }
            // A hashId of "42" matches the reel with id 42. A hashId of "abc" gives -1, which is
            // coerced to start at index 0.
            sendEvent(Event.NavigateToReelsPlayer(reels, startIndex.coerceAtLeast(0)))
        }
    }

    /**
     * Emits nothing when getReel returns null. Here the match is on the string hashId, not on a
     * parsed int.
     */
    private fun fetchReel(hashId: String) {
        viewModelScope.launch {
            val reels = getReel(hashId) ?: return@launch
            val playableReels = reels.reelsQueue.map { it.toReel(preferenceSettingsManager) }
            val currentIndex = playableReels.indexOfFirst { it.hashId == hashId }
            sendEvent(
                Event.NavigateToReelsPlayer(
                    playableReels,
                    currentIndex.coerceAtLeast(0)
                )
            )
        }
    }

    /**
     * Assembles one mini player state from a description plus the live playback values. Content is
     * attached only when the state is not an error, the service is connected and the id is
     * non-empty.
     */
    private fun createMiniPlayerState(
        mediaDescription: MediaDescriptionCompat,
        playbackState: PlaybackStateCompat,
        isConnected: Boolean,
        duration: Long,
        mediaId: String,
        trackPositionSecs: Long
    ): NowPlayingMiniPlayerState = let {

        // Integer division truncates, so 185400 ms becomes 185 seconds.
        val durationSecs = duration / 1000L

        val constructedMediaProgress =
            NowPlayingMiniPlayerProgress(
                trackPositionSecs = trackPositionSecs,
                trackDurationSecs = durationSecs
            )

        // only show track content when there is no playback error and a media id is loaded
        val hasMediaContent =
            playbackState.state != PlaybackStateCompat.STATE_ERROR &&
                    isConnected && mediaId.isNotEmpty()

        // local content uris are turned into file uris
        val iconUri =
            mediaDescription.iconUri?.let {
                if (it.scheme == "content" && !it.path.isNullOrEmpty()) {
                    Uri.fromFile(File(it.path!!))
                } else {
                    it
                }
            }

        NowPlayingMiniPlayerState(
            mediaId = mediaId,
            mediaTitle = mediaDescription.title?.toString(),
            mediaSubtitle = mediaDescription.subtitle?.toString(),
            mediaProgress = constructedMediaProgress,
            actionButtonDrawableResourceId = deriveActionButton(
                isConnectedToMusicService = isConnected,
                mediaId = mediaId,
                playbackState = playbackState
            ),
            isConnectedToMusicService = isConnected,
            displayUrl = mediaDescription.extras,
            mediaContent = if (hasMediaContent) {
                // Video content carries no artwork URI. Only audio gets the icon.
                if (mediaId.isVideo()) {
                    NowPlayingMiniPlayerTrackContent.Video
                } else {
                    NowPlayingMiniPlayerTrackContent.Audio(
                        albumArtworkUri = iconUri
                    )
                }
            } else {
                null
            }
        )

    }

    /**
     * Posted callbacks are not removed here, so at most one more tick runs after clearing; that
     * tick sees the flag and stops.
     */
    override fun onCleared() {
        super.onCleared()

        // remove the callback loop for checking playback position
        updatePlaybackPosition = false
    }

    companion object {
        /**
         * The tick interval sets how quickly the displayed position can catch up: a second
         * boundary is noticed up to 750 ms late.
         */
        private const val CHECK_PLAYBACK_POSITION_DELAY_MS = 750L
    }
}
