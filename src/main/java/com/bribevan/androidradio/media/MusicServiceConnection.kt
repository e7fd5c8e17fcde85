/*
 * Client side of the media session. Constructing the object connects a MediaBrowserCompat to the
 * service. On connection, a MediaControllerCompat is created whose callback copies playback state,
 * metadata, queue and repeat mode into state flows and turns session events into flags or one-shot
 * shared flows. Commands go the other way through the controller's transport controls;
 * app-specific operations are sent as named custom actions with extras keys that the service
 * reads. Until the first connection, transportControls is null and every transport or
 * custom-action command is silently ignored.
 */
package com.bribevan.androidradio.media

import com.bribevan.androidradio.media.library.common.MediaMetadataKeys
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.os.bundleOf
import com.bribevan.androidradio.feat.nowplaying.viewmodel.QueueSheetPlaybackSource
import com.bribevan.androidradio.media.util.isMp3
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Placeholder state used before connection or when the session reports null; isMp3LoadedInPlayer
 * reads its STATE_NONE as nothing loaded.
 */
val EMPTY_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat.Builder()
    .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
    .build()

/**
 * Placeholder metadata with an empty id and zero duration, so nowPlaying never holds null.
 */
val NOTHING_PLAYING: MediaMetadataCompat = MediaMetadataCompat.Builder()
    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
    .build()

/**
 * Prefix of the session event names matched in onSessionEvent; each full name must equal the one
 * the service sends.
 */
private const val SESSION_EVENT_PREFIX = "com.bribevan.androidradio.media.session."
/** The key under which the service reads the media id of a rating or custom action (MusicLibraryService, its action providers). */
private const val EXTRA_MEDIA_ID_KEY = MediaMetadataKeys.ATTR_MEDIA_ID

/**
 * The app's client of [MusicLibraryService]: connects a MediaBrowserCompat to it, mirrors the
 * session's playback state and metadata as flows, and sends the session's transport controls and
 * custom actions.
 */
class MusicServiceConnection(
    context: Context,
    serviceComponent: ComponentName = ComponentName(context, "com.bribevan.androidradio.media.MusicLibraryService"),
) : MakeMixPlaybackSource, QueueSheetPlaybackSource {
    /**
     * True from onConnected until a suspension, a connection failure or the session's destruction.
     */
    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    private val _playbackState = MutableStateFlow(EMPTY_PLAYBACK_STATE)
    override val playbackState: StateFlow<PlaybackStateCompat> = _playbackState.asStateFlow()

    private val _nowPlaying = MutableStateFlow(NOTHING_PLAYING)
    override val nowPlaying: StateFlow<MediaMetadataCompat> = _nowPlaying.asStateFlow()

    private val _queue = MutableStateFlow<List<MediaSessionCompat.QueueItem>>(emptyList())
    override val queue: StateFlow<List<MediaSessionCompat.QueueItem>> = _queue.asStateFlow()

    /**
     * Duration in milliseconds from the now-playing metadata; 0 for NOTHING_PLAYING or when the
     * key is absent, since getLong returns 0 then.
     */
    private val _duration = MutableStateFlow(0L)
    val duration: StateFlow<Long> = _duration.asStateFlow()

    private val _repeatMode = MutableStateFlow(RepeatMode.Off)
    internal val repeatMode: StateFlow<RepeatMode> = _repeatMode.asStateFlow()

    /**
     * Set by the skip-limit session event and kept true until consumedSkipLimitReachedEvent clears
     * it, so a collector that shows a message must call that to avoid showing it again.
     */
    private val _skipLimitReached = MutableStateFlow(false)
    val skipLimitReached: StateFlow<Boolean> = _skipLimitReached.asStateFlow()

    /**
     * Recomputed on every playback state change: true only while the reported state is
     * STATE_STOPPED.
     */
    private val _musicWasStopped = MutableStateFlow(false)
    val musicWasStopped: StateFlow<Boolean> = _musicWasStopped.asStateFlow()

    /**
     * One-shot event: extraBufferCapacity 1 lets tryEmit from the controller callback succeed
     * without suspending. With no collector the event is dropped, and a second event is dropped
     * while the buffer still holds the first.
     */
    private val _switchToAlternateMediaFailed = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val switchToAlternateMediaFailed: SharedFlow<Unit> = _switchToAlternateMediaFailed.asSharedFlow()

    /**
     * Buffered the same way; each result carries the hide value the service reported and whether
     * the request succeeded.
     */
    private val _setHideSuggestedTrackResults = MutableSharedFlow<SetHideSuggestedTrackResult>(extraBufferCapacity = 1)
    val setHideSuggestedTrackResults: SharedFlow<SetHideSuggestedTrackResult> = _setHideSuggestedTrackResults.asSharedFlow()

    /**
     * Assigned in onConnected and not cleared in this class; null until the first connection.
     */
    private var mediaController: MediaControllerCompat? = null

    /**
     * Declared before mediaBrowser because the browser's initializer uses it, and property
     * initializers run in declaration order.
     */
    private val connectionCallback = ConnectionCallback(context)

    /**
     * connect() runs during construction, so creating this object starts the connection; the
     * outcome arrives later on connectionCallback.
     */
    private val mediaBrowser = MediaBrowserCompat(context, serviceComponent, connectionCallback, null)
        .apply { connect() }

    /**
     * Read anew on every call so commands use the current controller.
     */
    private val transportControls get() = mediaController?.transportControls

    fun subscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        mediaBrowser.subscribe(parentId, callback)
    }

    fun unsubscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        mediaBrowser.unsubscribe(parentId, callback)
    }

    fun playFromMediaId(mediaId: String, extras: Bundle?) {
        transportControls?.playFromMediaId(mediaId, extras)
    }

    /** With [prepare] the item is loaded without starting playback. */
    override fun playFromMediaId(mediaId: String, extras: Bundle?, prepare: Boolean) {
        if (prepare) transportControls?.prepareFromMediaId(mediaId, extras) else playFromMediaId(mediaId, extras)
    }

    /** Removes the queue item of [slotId] (the service tells duplicates of one track apart by slot). */
    override fun removeQueueItem(slotId: String) =
        sendCustomAction("ACTION_REMOVE_QUEUE_ITEM", bundleOf("com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID" to slotId))

    /** Clears the user-added queue (the service keeps the playing item). */
    override fun clearQueue() = sendCustomAction("ACTION_CLEAR_QUEUE", null)

    override fun skipToQueueItem(id: Long) {
        transportControls?.skipToQueueItem(id)
    }

    /** Moves the queue item at index [from] to index [to]. */
    override fun moveQueueItem(from: Long, to: Long) = sendCustomAction(
        "ACTION_MOVE_QUEUE_ITEM",
        bundleOf("com.bribevan.androidradio.ATTR_FROM_INDEX" to from, "com.bribevan.androidradio.ATTR_TO_INDEX" to to),
    )

    fun seekTo(position: Long) {
        transportControls?.seekTo(position)
    }

    override fun play() {
        transportControls?.play()
    }

    override fun pausePlayback() {
        transportControls?.pause()
    }

    fun stopPlayback() {
        transportControls?.stop()
    }

    fun skipToNext() {
        transportControls?.skipToNext()
    }

    fun skipToPrevious() {
        transportControls?.skipToPrevious()
    }

    fun fastForward() {
        transportControls?.fastForward()
    }

    fun rewind() {
        transportControls?.rewind()
    }

    /** Off -> All -> One -> Off. */
    fun toggleRepeatMode() {
        // Chosen from the mirrored mode, not from a fresh session read: from All it sends
        // REPEAT_MODE_ONE, and repeatMode changes only when the session reports back through
        // onRepeatModeChanged.
        val next = when (_repeatMode.value) {
            RepeatMode.Off -> PlaybackStateCompat.REPEAT_MODE_ALL
            RepeatMode.All -> PlaybackStateCompat.REPEAT_MODE_ONE
            RepeatMode.One -> PlaybackStateCompat.REPEAT_MODE_NONE
        }
        transportControls?.setRepeatMode(next)
    }

    fun togglePlaybackMode() = sendCustomAction("ACTION_TOGGLE_PLAYBACK_MODE", null)

    fun startTimer(millis: Long) =
        sendCustomAction("ACTION_SLEEP_TIMER", bundleOf("com.bribevan.androidradio.ATTR_SLEEP_TIMER_DURATION" to millis))

    fun stopTimer() =
        sendCustomAction("ACTION_SLEEP_TIMER", bundleOf("com.bribevan.androidradio.ATTR_SLEEP_TIMER_DURATION" to -1L))

    fun userRatedItem(mediaId: String, isLiked: Boolean) {
        // The media id travels in the rating's extras under EXTRA_MEDIA_ID_KEY instead of being
        // implied by the current item.
        transportControls?.setRating(RatingCompat.newHeartRating(isLiked), bundleOf(EXTRA_MEDIA_ID_KEY to mediaId))
    }

    fun saveToMyMusic(mediaId: String) = sendCustomAction("ACTION_SAVE_TO_MY_MUSIC", bundleOf(EXTRA_MEDIA_ID_KEY to mediaId))

    fun removeFromMyMusic(mediaId: String) =
        sendCustomAction("ACTION_REMOVE_FROM_MY_MUSIC", bundleOf(EXTRA_MEDIA_ID_KEY to mediaId))

    fun downloadMedia(mediaId: String) = sendCustomAction("ACTION_DOWNLOAD", bundleOf(EXTRA_MEDIA_ID_KEY to mediaId))

    fun removeDownloadedMedia(mediaId: String) =
        sendCustomAction("ACTION_REMOVE_DOWNLOAD", bundleOf(EXTRA_MEDIA_ID_KEY to mediaId))

    override fun setHideSuggestedTrack(mediaId: String, hide: Boolean) = sendCustomAction(
        "ACTION_SET_HIDE_SUGGESTED_TRACK",
        bundleOf(EXTRA_MEDIA_ID_KEY to mediaId, "com.bribevan.androidradio.ATTR_RECOMMEND_HIDDEN" to if (hide) 1L else 0L)
    )

    fun addQueueItem(mediaIds: List<String>) =
        sendCustomAction("ACTION_ADD_QUEUE_ITEM", bundleOf("com.bribevan.androidradio.ATTR_MEDIA_IDS" to ArrayList(mediaIds)))

    /** True when the player holds a song queue (songs can then be added to it). */
    fun isMp3LoadedInPlayer(): Boolean =
        _playbackState.value.state != PlaybackStateCompat.STATE_NONE &&
            _nowPlaying.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.isMp3() == true

    fun consumedSkipLimitReachedEvent() {
        // Called once the UI has handled the event; the next skip-limit event sets the flag again.
        _skipLimitReached.value = false
    }

    private fun sendCustomAction(action: String, extras: Bundle?) {
        transportControls?.sendCustomAction(action, extras)
    }

    /**
     * Creates the controller once the browser connects and keeps isConnected in step with the
     * connection.
     */
    private inner class ConnectionCallback(private val context: Context) : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            // The browser's session token is only available once connected; the callback is
            // registered before the current values are copied in.
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).apply {
                registerCallback(MediaControllerCallback())
                // Seeds the flows with the session's present values, since the callback reports
                // only later changes.
                _playbackState.value = playbackState ?: EMPTY_PLAYBACK_STATE
                // Null metadata here leaves nowPlaying as it was, whereas onMetadataChanged(null)
                // resets it to NOTHING_PLAYING.
                metadata?.let { updateNowPlaying(it) }
                _queue.value = queue.orEmpty()
                _repeatMode.value = repeatMode.toRepeatMode()
            }
            // Set last, so a collector that sees true finds the other flows already seeded.
            _isConnected.value = true
        }

        override fun onConnectionSuspended() {
            // Only the flag changes; the other flows keep their last values.
            _isConnected.value = false
        }

        override fun onConnectionFailed() {
            _isConnected.value = false
        }
    }

    private fun updateNowPlaying(metadata: MediaMetadataCompat?) {
        // Metadata without an id (e.g. when the queue was cleared) counts as nothing playing.
        val current = if (metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == null) NOTHING_PLAYING else metadata
        // Example: metadata with an id and duration 180000 sets nowPlaying to it and duration to
        // 180000; metadata without an id sets duration to 0.
        _nowPlaying.value = current
        _duration.value = current.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
    }

    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // A null state is replaced by EMPTY_PLAYBACK_STATE, so the flow never holds null.
            val newState = state ?: EMPTY_PLAYBACK_STATE
            _playbackState.value = newState
            _musicWasStopped.value = newState.state == PlaybackStateCompat.STATE_STOPPED
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            updateNowPlaying(metadata)
        }

        override fun onQueueChanged(queue: MutableList<MediaSessionCompat.QueueItem>?) {
            // A null queue becomes an empty list.
            _queue.value = queue.orEmpty()
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            _repeatMode.value = repeatMode.toRepeatMode()
        }

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            // Unknown events are ignored. For hide results, success or failure comes from the
            // event name's suffix and the hide flag from the extras; missing extras read as hide
            // false.
            when (event) {
                SESSION_EVENT_PREFIX + "ERROR_SKIP_LIMIT_REACHED" -> _skipLimitReached.value = true
                SESSION_EVENT_PREFIX + "SWITCH_TO_ALTERNATE_MEDIA_ITEM_FAILURE" -> _switchToAlternateMediaFailed.tryEmit(Unit)
                SESSION_EVENT_PREFIX + "SET_HIDE_SUGGESTED_TRACK_SUCCESS",
                SESSION_EVENT_PREFIX + "SET_HIDE_SUGGESTED_TRACK_FAILURE" -> _setHideSuggestedTrackResults.tryEmit(
                    SetHideSuggestedTrackResult(
                        hide = extras?.getLong("com.bribevan.androidradio.ATTR_RECOMMEND_HIDDEN") == 1L,
                        succeeded = event.endsWith("SUCCESS")
                    )
                )
            }
        }

        override fun onSessionDestroyed() {
            // A destroyed session is handled like a suspended connection: isConnected turns false.
            connectionCallback.onConnectionSuspended()
        }
    }

    private fun Int.toRepeatMode() = when (this) {
        // REPEAT_MODE_GROUP is treated as All; NONE and any other value map to Off.
        PlaybackStateCompat.REPEAT_MODE_ALL, PlaybackStateCompat.REPEAT_MODE_GROUP -> RepeatMode.All
        PlaybackStateCompat.REPEAT_MODE_ONE -> RepeatMode.One
        else -> RepeatMode.Off
    }
}
