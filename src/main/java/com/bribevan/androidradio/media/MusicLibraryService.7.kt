package com.bribevan.androidradio.media

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.bribevan.androidradio.BuildConfig
import com.bribevan.androidradio.media.library.metadata.ext.toExoPlayerMediaItem
import com.bribevan.androidradio.media.util.isAudioAd
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.model.VoteResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import kotlin.math.max

private const val TAG = "MusicLibraryService"

// region Constants & Static
/** Playback actions for regular (non-ad, non-talk-show) media. */
private const val PLAYBACK_ACTIONS_FULL: Long =
    PlaybackStateCompat.ACTION_PLAY or
        PlaybackStateCompat.ACTION_PAUSE or
        PlaybackStateCompat.ACTION_PLAY_PAUSE or
        PlaybackStateCompat.ACTION_STOP or
        PlaybackStateCompat.ACTION_SEEK_TO or
        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
        PlaybackStateCompat.ACTION_SET_REPEAT_MODE or
        PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE

class MusicLibraryService :
    MediaBrowserServiceCompat(),
    KoinComponent {

    // Exoplayer
    private val serviceScope = CoroutineScope(Dispatchers.Main + Job())
    private lateinit var currentPlayer: Player
    private lateinit var notificationManager: MusicNotificationManager
    /** Ordered queue slots (ads + songs) matching timeline indices after stamping. */
    private lateinit var currentPlaylistItems: MutableList<MediaMetadataCompat>
    /**
     * Index into currentPlaylistItems. It can point past the end after a list change, so readers
     * use getOrNull.
     */
    private var currentMediaItemIndex: Int = 0
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: MediaSessionConnector
    /**
     * Fixed at build time. When false, the skip buttons never get reserved space, even during ads.
     */
    private val areMediaControlsDerivedFromPlaybackState: Boolean =
        BuildConfig.AD_AWARE_MEDIA_CONTROLS

    private fun preparePlaylist(
        metadataList: MutableList<MediaMetadataCompat>,
        itemToPlay: MediaMetadataCompat?,
        playWhenReady: Boolean,
        playbackStartPositionMs: Long,
        isAudioAd: Boolean,
        currentRepeatMode: Int?,
    ) {
        // The navigator is rebuilt for every list, ads included, so its size always matches the
        // items about to be set on the player.
        mediaSessionConnector.setQueueNavigator(QueueNavigator(mediaSession, metadataList.size))
        // indexOf returns -1 when the item is missing, and max turns that into 0. For example, a
        // missing item in a 5-item list starts at index 0.
        val initialWindowIndex = if (itemToPlay == null) 0 else max(0, metadataList.indexOf(itemToPlay))

        // Audio ads don't replace the tracked playlist.
        if (!isAudioAd) {
            // Only song lists get stamped and tracked. During an ad, currentPlaylistItems keeps
            // the previous songs, so its indices no longer match the player's timeline.
            metadataList.forEach { stampQueueSlotId(it) }
            currentPlaylistItems = metadataList
        }

        // Set before stop and reload so the new list starts, or stays paused, as requested.
        currentPlayer.playWhenReady = playWhenReady
        currentPlayer.stop()

        // A null mode keeps the player's current repeat setting.
        currentRepeatMode?.also { currentPlayer.repeatMode = it }

        currentPlayer.setMediaItems(
            metadataList.map { it.toExoPlayerMediaItem() },
            initialWindowIndex,
            playbackStartPositionMs,
        )
        // setMediaItems only queues the items; nothing loads until prepare.
        currentPlayer.prepare()
    }

    private fun saveRecentSongToStorage() {
        if (currentPlaylistItems.isNotEmpty()) {
            // getOrNull covers an index left over from a longer or replaced list. In that case
            // nothing is saved.
            val slot = currentPlaylistItems.getOrNull(currentMediaItemIndex)
            val mediaId = slot?.getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            val description = slot?.description
            // The position is read now, so the save uses the position at call time, not when the
            // coroutine runs.
            val position = currentPlayer.currentPosition
            // Ads are never stored as recent songs.
            if (mediaId != null && !isAudioAd(mediaId) && description != null) {
                serviceScope.launch { storage.saveRecentSong(description, position) }
            }
        }
    }

    private fun getCurrentMediaMetadata(player: Player): MediaMetadataCompat = metadataProvider.getMetadata(player)

    private fun stopActionClicked() {
        stopAndResetPlayer()
        notificationManager.hideNotification()
    }

    fun onSkipForbidden() {
        val priority = LogPriority.Warn
        val destination = LogDestination.LocalAndRemote
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
        if (sink != null) {
            Log.sendToSinks(
                sink,
                iterator,
                destination,
                priority,
                TAG,
                "Skip blocked: skip limit reached, mediaId=${currentPlayer.currentMediaItem?.mediaId}",
                null,
            )
        }
        // The session event has no extras; controllers only see its name.
        mediaSession.sendSessionEvent("com.bribevan.androidradio.media.session.ERROR_SKIP_LIMIT_REACHED", null)
    }

    /**
     * Restricts the enabled transport actions to what the given item supports and pushes them to
     * the media session and the notification.
     */
    private fun updatePlaybackOptionsForMediaSession(mediaItem: MediaItem) {
        val mediaId = mediaItem.mediaId
        val enabledActions: Long =
            if (mediaId.startsWith("__AUDIO_AD__")) {
                PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY_PAUSE
            } else if (mediaItem.mediaMetadata.isTalkShow()) {
                // Talk shows drop skip to next/previous but keep seeking
                PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_STOP or
                    PlaybackStateCompat.ACTION_SEEK_TO or
                    PlaybackStateCompat.ACTION_REWIND or
                    PlaybackStateCompat.ACTION_FAST_FORWARD or
                    PlaybackStateCompat.ACTION_SET_REPEAT_MODE or
                    PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE
            } else {
                PLAYBACK_ACTIONS_FULL
            }
        // Reserve the previous/next button slots while an audio ad plays.
        mediaSession.setExtras(
            Bundle().apply {
                // Space is reserved only when the build flag is on and the item is an ad.
                // Otherwise both keys are written as false, which clears any earlier reservation.
                val reserveSlot = areMediaControlsDerivedFromPlaybackState && isAudioAd(mediaId)
                putBoolean(
                    "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS",
                    reserveSlot,
                )
                putBoolean(
                    "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT",
                    reserveSlot,
                )
            },
        )
        // The session extras are set first, so a controller that reads the new actions also sees
        // the matching slot reservation.
        mediaSessionConnector.setEnabledPlaybackActions(enabledActions)
        // The notification also needs the current skip allowance, because the allowed actions
        // alone don't say whether a skip is still available.
        notificationManager.updateNotificationPlaybackOptions(enabledActions, playbackRestrictions.canSkipTrack())
    }

    fun refreshPlaybackOptionsAfterSkipConsumed() {
        currentPlayer.currentMediaItem?.let { updatePlaybackOptionsForMediaSession(it) }
    }

    private fun rateItemAndRefresh(
        player: Player,
        ratingCompat: RatingCompat,
        extras: Bundle?,
    ) {
        // An id supplied in the extras wins over the current item. This covers rating an item
        // other than the one playing.
        val mediaIdFromAuto = extras?.getString("com.bribevan.androidradio.ATTR_MEDIA_ID", null)
        val fallbackId = player.currentMediaItem?.mediaId
        val id = mediaIdFromAuto ?: fallbackId
        val debugPriority = LogPriority.Debug
        val debugDestination = LogDestination.Local
        val debugIterator = LogSinks.sinks.iterator()
        val debugSink = Log.firstAcceptingSink(debugIterator, debugDestination, debugPriority, TAG)
        if (debugSink != null) {
            Log.sendToSinks(
                debugSink,
                debugIterator,
                debugDestination,
                debugPriority,
                TAG,
                "rateItemAndRefresh: mediaId=`$id` rating=$ratingCompat",
                null,
            )
        }
        // An empty string is handled like null: no vote is sent and a warning is logged.
        if (!id.isNullOrEmpty()) {
            serviceScope.launch {
                val result = userVote(id)
                when (result) {
                    // A null result means no refresh.
                    null -> Unit
                    is VoteResult.Success -> {
                        // The index is read after the vote finishes, so it reflects any track
                        // change that happened while the vote was running.
                        refresh(player, id, player.currentMediaItemIndex)
                    }

                    is VoteResult.Failed -> {
                        // A failed vote still refreshes, so the item matches its stored state
                        // again.
                        refresh(player, id, player.currentMediaItemIndex)
                    }
                }
            }
        } else {
            val priority = LogPriority.Warn
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            // If no sink accepts the warning, nothing is logged.
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG) ?: return
            Log.sendToSinks(
                sink,
                iterator,
                destination,
                priority,
                TAG,
                "Trying to rate an item and mediaId is null or empty",
                null,
            )
        }
    }

    /**
     * Refreshes the given mediaId in the player unless it is an audio ad.
     */
    private fun refresh(
        player: Player,
        mediaId: String,
        preferredIndex: Int? = null,
    ) {
        // Ads are never refreshed. A preferredIndex of null leaves the choice of position to
        // refreshPlaylist.
        if (!mediaId.startsWith("__AUDIO_AD__")) serviceScope.launch { refreshPlaylist(preferredIndex, this@MusicLibraryService, mediaId, player) }
    }

    // region Diagnostics & States
    private fun playerStateDebug(playbackState: Int): String =
        when (playbackState) {
            Player.STATE_IDLE -> "~Idle~"
            Player.STATE_BUFFERING -> "~Buffering~"
            Player.STATE_READY -> "~Ready~"
            Player.STATE_ENDED -> "~Ended~"
            else -> "~Unknown ${"Player.@State"}=`$playbackState`"
        }

    private fun playerEventFlagDebug(@Player.Event event: Int): String =
        when (event) {
            Player.EVENT_TIMELINE_CHANGED -> "[Timeline Changed]"
            Player.EVENT_MEDIA_ITEM_TRANSITION -> "[MediaItem]"
            Player.EVENT_TRACKS_CHANGED -> "[Tracks]"
            Player.EVENT_IS_LOADING_CHANGED -> "[Loading Source]"
            Player.EVENT_PLAYBACK_STATE_CHANGED -> "[Playback State]"
            Player.EVENT_PLAY_WHEN_READY_CHANGED -> "[PlayWhenReady]"
            Player.EVENT_PLAYBACK_SUPPRESSION_REASON_CHANGED -> "[Playback Suppression]"
            Player.EVENT_IS_PLAYING_CHANGED -> "[Is Playing]"
            Player.EVENT_REPEAT_MODE_CHANGED -> "[RepeatMode]"
            Player.EVENT_SHUFFLE_MODE_ENABLED_CHANGED -> "[ShuffleMode]"
            Player.EVENT_PLAYER_ERROR -> "[PlayerError]"
            Player.EVENT_POSITION_DISCONTINUITY -> "[Position Discontinuity]"
            Player.EVENT_PLAYBACK_PARAMETERS_CHANGED -> "[Playback Parameters]"
            Player.EVENT_AVAILABLE_COMMANDS_CHANGED -> "[Available Commands]"
            Player.EVENT_MEDIA_METADATA_CHANGED -> "[Media Metadata]"
            Player.EVENT_PLAYLIST_METADATA_CHANGED -> "[Playlist Metadata"
            Player.EVENT_SEEK_BACK_INCREMENT_CHANGED -> "[Seek BACK Increment]"
            Player.EVENT_SEEK_FORWARD_INCREMENT_CHANGED -> "[Seek FORWARD Increment]"
            Player.EVENT_MAX_SEEK_TO_PREVIOUS_POSITION_CHANGED -> "[Max Seek Previous]"
            Player.EVENT_TRACK_SELECTION_PARAMETERS_CHANGED -> "[Track Selection]"
            Player.EVENT_AUDIO_ATTRIBUTES_CHANGED -> "[Audio Attributes]"
            Player.EVENT_AUDIO_SESSION_ID -> "[Audio Session ID]"
            Player.EVENT_VOLUME_CHANGED -> "[Volume]"
            Player.EVENT_SKIP_SILENCE_ENABLED_CHANGED -> "[Skipping Silence]"
            Player.EVENT_SURFACE_SIZE_CHANGED -> "[Surface Size]"
            Player.EVENT_VIDEO_SIZE_CHANGED -> "[Video Size]"
            Player.EVENT_RENDERED_FIRST_FRAME -> "[First Frame]"
            Player.EVENT_CUES -> "[Cues]"
            Player.EVENT_METADATA -> "[Event Metadata]"
            Player.EVENT_DEVICE_INFO_CHANGED -> "[Device Info]"
            Player.EVENT_DEVICE_VOLUME_CHANGED -> "[Device Volume]"
            else -> "~Unknown ${"Player.@Event"}=`$event`"
        }

    private fun playWhenReadyChangeReasonDebug(@Player.PlayWhenReadyChangeReason reason: Int): String =
        when (reason) {
            Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST -> "USER_REQUEST"
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS -> "AUDIO_FOCUS_LOSS"
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY -> "AUDIO_BECOMING_NOISY"
            Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE -> "REMOTE"
            Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM -> "END_OF_MEDIA_ITEM"
            Player.PLAY_WHEN_READY_CHANGE_REASON_SUPPRESSED_TOO_LONG -> "SUPPRESSED_TOO_LONG"
            else -> "UNKNOWN($reason)"
        }

    /**
     * Anything outside these five I/O codes counts as unknown. For example,
     * ERROR_CODE_IO_BAD_HTTP_STATUS gives false, and any decoder error gives true.
     */
    private fun isUnknownPlayerError(exoPlayerError: Int): Boolean {
        val isKnownError =
            when (exoPlayerError) {
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED,
                -> true
                else -> false
            }
        return isKnownError.not()
    }
}
