package com.bribevan.androidradio.media

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.toRecentlyPlayedInfo
import com.bribevan.androidradio.toUserPlayedItem
import com.bribevan.androidradio.media.extensions.isUserQueued
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.isMp3
import com.bribevan.androidradio.util.startMediaPlaybackForegroundService
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.usecase.PlaybackRestrictions
import kotlin.ranges.coerceAtLeast
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class MusicLibraryService :
    MediaBrowserServiceCompat(),
    KoinComponent {
    /**
     * This mirrors the player's item index and is used to look up currentPlaylistItems. It is
     * resynced after a queue item is removed.
     */
    var currentMediaItemIndex = 0

    lateinit var currentPlayer: Player

    private var isForegroundService = false

    lateinit var mediaSession: MediaSessionCompat

    lateinit var mediaSessionConnector: MediaSessionConnector

    private var recordPlayJob: Job? = null

    /**
     * This is indexed by the player's window index and must match the player's timeline order.
     */
    var currentPlaylistItems: List<MediaMetadataCompat> = emptyList()

    /**
     * This is indexed by window index only while audio ads are playing.
     */
    var currentAudioAds: List<MediaMetadataCompat> = emptyList()

    private val serviceScope: CoroutineScope = MainScope()

    inner class PlayerEventListener : Player.Listener {
        // Media id of the last stream that failed with HTTP 403, so it is reported only once.
        private var last403MediaId: String? = null

        override fun onPlayerError(error: PlaybackException) {
            // This is null when the stored index is beyond currentPlaylistItems, for example
            // during ads or after the list shrank.
            val mediaId =
                currentPlaylistItems.getOrNull(currentMediaItemIndex)
                    ?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

            val priority = LogPriority.Warn
            val destination = LogDestination.LocalAndRemote
            // A new iterator is taken for every message because firstAcceptingSink advances it,
            // and the remainder is handed on with the chosen sink.
            val sinks = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(sinks, destination, priority, LOG_TAG)
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    sinks,
                    destination,
                    priority,
                    LOG_TAG,
                    "onPlayerError: mediaId=`$mediaId` hasNetworkConnection=`${networkRepository.hasNetworkConnection()}`",
                    null,
                )
            }

            val invalidResponse = error.cause as? HttpDataSource.InvalidResponseCodeException
            // Only the first consecutive 403 per media id is recorded. A 403 for another id
            // replaces the stored id, so going back to the first id reports it again. While no id
            // is stored yet, a 403 with a null media id matches and is not recorded.
            if (invalidResponse != null && invalidResponse.responseCode == 403 && mediaId != last403MediaId) {
                Log.recordNonFatal(
                    LOG_TAG,
                    IllegalStateException("Stream 403 (premium-gated?) mediaId=`$mediaId`", error),
                )
                last403MediaId = mediaId
            }

            val message = "Player error ${error.errorCodeName} (${error.errorCode}) mediaId=`$mediaId`"
            // Unknown error codes go to the non-fatal reporter; every other code is only logged as
            // a warning with the exception attached.
            if (isUnknownPlayerError(error.errorCode)) {
                Log.recordNonFatal(LOG_TAG, IllegalStateException(message, error))
            } else {
                val errorPriority = LogPriority.Warn
                val errorDestination = LogDestination.LocalAndRemote
                val errorSinks = LogSinks.sinks.iterator()
                val errorSink = Log.firstAcceptingSink(errorSinks, errorDestination, errorPriority, LOG_TAG)
                if (errorSink != null) {
                    Log.sendToSinks(errorSink, errorSinks, errorDestination, errorPriority, LOG_TAG, message, error)
                }
            }

            // Try to resume playback after the error.
            currentPlayer.prepare()
            currentPlayer.playWhenReady = true
        }

        private fun startRecordPlayTimer(mediaId: String) {
            // A play timer starts only when the id part of the media id is numeric. Otherwise
            // recordPlayJob keeps its previous value.
            extractId(mediaId).toIntOrNull()?.let { extractedId ->
                recordPlayJob =
                    serviceScope.launch {
                        recordPlayTimer(
                            this@MusicLibraryService,
                            mediaId,
                            extractedId,
                        )
                    }
            }
        }
    }

    // This sends intents making
    //  the foreground Service active
    private inner class PlayerNotificationListener : PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean,
        ) {
            // The service is promoted only once per foreground period. The flag is set only after
            // both calls succeed, so if the system refuses the start, the next ongoing
            // notification tries again.
            if (ongoing && !isForegroundService) {
                val priority = LogPriority.Info
                val destination = LogDestination.LocalAndRemote
                val sinks = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(sinks, destination, priority, LOG_TAG)
                if (sink != null) {
                    Log.sendToSinks(sink, sinks, destination, priority, LOG_TAG, "starting foreground service", null)
                }

                try {
                    // The service is started first, then promoted with the notification; promoting
                    // needs a started service.
                    ContextCompat.startForegroundService(
                        applicationContext,
                        Intent(
                            applicationContext,
                            this@MusicLibraryService.javaClass,
                        ),
                    )
                    startMediaPlaybackForegroundService(
                        this@MusicLibraryService,
                        notificationId,
                        notification,
                    )
                    isForegroundService = true
                } catch (e: ForegroundServiceStartNotAllowedException) {
                    val errorPriority = LogPriority.Error
                    val errorDestination = LogDestination.LocalAndRemote
                    val errorSinks = LogSinks.sinks.iterator()
                    val errorSink = Log.firstAcceptingSink(errorSinks, errorDestination, errorPriority, LOG_TAG)
                    if (errorSink != null) {
                        Log.sendToSinks(
                            errorSink,
                            errorSinks,
                            errorDestination,
                            errorPriority,
                            LOG_TAG,
                            "Foreground service start not allowed by the system",
                            e,
                        )
                    }
                }
            }
        }

        override fun onNotificationCancelled(
            notificationId: Int,
            dismissedByUser: Boolean,
        ) {
            val priority = LogPriority.Debug
            val destination = LogDestination.Local
            val sinks = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(sinks, destination, priority, LOG_TAG)
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    sinks,
                    destination,
                    priority,
                    LOG_TAG,
                    "onNotificationCancelled(): notificationID=[$notificationId] dismissedByUser=[$dismissedByUser]",
                    null,
                )
            }

            // The notification is removed together with foreground state. The flag is cleared so a
            // later ongoing notification promotes again, and the service then stops itself.
            stopForeground(STOP_FOREGROUND_REMOVE)
            isForegroundService = false
            stopSelf()
        }
    }

    inner class QueueNavigator(
        mediaSession: MediaSessionCompat,
        maxQueueSize: Int = 10,
    ) : TimelineQueueNavigator(mediaSession, maxQueueSize) {
        /**
         * During audio ads, indices refer to currentAudioAds. Otherwise they refer to
         * currentPlaylistItems. Any index with no item gets an empty description, because the
         * override must not return null.
         */
        override fun getMediaDescription(
            player: Player,
            windowIndex: Int,
        ): MediaDescriptionCompat =
            if (player.isPlayingAudioAds) {
                currentAudioAds.getOrNull(windowIndex)?.description
            } else if (windowIndex < currentPlaylistItems.size) {
                currentPlaylistItems.getOrNull(windowIndex)?.description
            } else {
                null
            } ?: MediaDescriptionCompat.Builder().build()

        override fun onSkipToPrevious(player: Player) {
            val priority = LogPriority.Debug
            val destination = LogDestination.Local
            val sinks = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(sinks, destination, priority, LOG_TAG)
            if (sink != null) {
                Log.sendToSinks(sink, sinks, destination, priority, LOG_TAG, "onSkipToPrevious", null)
            }
            // Every skip first asks the restrictions. When it is Forbidden, the player is not
            // moved and onSkipForbidden runs instead.
            when (playbackRestrictions.skipRequested()) {
                is PlaybackRestrictions.ActionStatus.Ok -> {
                    super@QueueNavigator.onSkipToPrevious(player)
                    currentPlayer.playWhenReady = true
                    refreshPlaybackOptionsAfterSkipConsumed()
                }
                is PlaybackRestrictions.ActionStatus.Forbidden -> onSkipForbidden()
            }
        }

        override fun onSkipToQueueItem(
            player: Player,
            id: Long,
        ) {
            val priority = LogPriority.Debug
            val destination = LogDestination.Local
            val sinks = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(sinks, destination, priority, LOG_TAG)
            if (sink != null) {
                Log.sendToSinks(sink, sinks, destination, priority, LOG_TAG, "onSkipToQueueItem id=`$id`", null)
            }
            when (playbackRestrictions.skipRequested()) {
                is PlaybackRestrictions.ActionStatus.Ok -> {
                    // The queue id goes through relocateUserQueueForJump, and the navigator jumps
                    // to the index it returns, not to the raw id.
                    super@QueueNavigator.onSkipToQueueItem(
                        player,
                        relocateUserQueueForJump(player, id.toInt()).toLong(),
                    )
                    currentPlayer.playWhenReady = true
                    refreshPlaybackOptionsAfterSkipConsumed()
                }
                is PlaybackRestrictions.ActionStatus.Forbidden -> onSkipForbidden()
            }
        }

        override fun onSkipToNext(player: Player) {
            val priority = LogPriority.Debug
            val destination = LogDestination.Local
            val sinks = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(sinks, destination, priority, LOG_TAG)
            if (sink != null) {
                Log.sendToSinks(sink, sinks, destination, priority, LOG_TAG, "onSkipToNext", null)
            }
            when (playbackRestrictions.skipRequested()) {
                is PlaybackRestrictions.ActionStatus.Ok -> {
                    // Snapshot what the user is skipping past before the player advances: feeds
                    // the recently-played store, PlaySession.recordSkip for MP3 IDs and
                    // UserPlaySkipsRepository.
                    recordSkippedTrack(player)
                    super@QueueNavigator.onSkipToNext(player)
                    currentPlayer.playWhenReady = true
                    refreshPlaybackOptionsAfterSkipConsumed()
                }
                PlaybackRestrictions.ActionStatus.Forbidden -> onSkipForbidden()
            }
        }

        private fun recordSkippedTrack(player: Player) {
            val metadata = getCurrentMediaMetadata(player)
            // User-skipping an item still counts as a recently-played event.
            val recentlyPlayed = metadata.toRecentlyPlayedInfo(false)
            recentlyPlayed?.containerItem?.let { recentlyPlayedLocalDataStore.insertNonSuspend(it) }
            recentlyPlayed?.trackItem?.let { recentlyPlayedLocalDataStore.insertNonSuspend(it) }

            val mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            val trackId = mediaId?.let { extractId(it).toIntOrNull() }
            // A skip is recorded in the play session only for MP3 media ids whose id part parses
            // as an integer.
            if (trackId != null &&
                mediaId != null && mediaId.isMp3
            ) {
                playSession.recordSkip(trackId)
            }
            metadata.toUserPlayedItem()?.let { userPlayed ->
                userPlaySkipsRepository.send(
                    userPlayed.id,
                    userPlayed.type,
                    player.currentPosition
                        .toDuration(DurationUnit.MILLISECONDS)
                        .inWholeSeconds
                        .toInt(),
                    player.duration
                        .coerceAtLeast(0L)
                        .toDuration(DurationUnit.MILLISECONDS)
                        .inWholeSeconds
                        .toInt(),
                    userPlayed.album,
                    userPlayed.playlist,
                )
            }
        }

        override fun getSupportedQueueNavigatorActions(player: Player): Long {
            var actions = super.getSupportedQueueNavigatorActions(player)

            // Talk shows and audio ads clear only the previous and next bits, and every other
            // supported queue action is kept.
            if (player.isPlayingTalkShow || player.isPlayingAudioAds) {
                actions =
                    actions and
                    (PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT).inv()
            }

            return actions
        }
    }

    private inner class RatingCallbacks : MediaSessionConnector.RatingCallback {
        override fun onSetRating(
            player: Player,
            rating: RatingCompat,
        ) {
            // The two-argument form delegates with null extras, so both entry points take the same
            // path.
            onSetRating(player, rating, null)
        }

        override fun onSetRating(
            player: Player,
            rating: RatingCompat,
            extras: Bundle?,
        ) {
            rateItemAndRefresh(player, rating, extras)
        }

        /**
         * Returning false leaves every command unhandled here, so other receivers can take it.
         */
        override fun onCommand(
            player: Player,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?,
        ) = false
    }

    private inner class RemoveQueueItemActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            when {
                // Any other action, and any action during audio ads, does nothing. This matches
                // getCustomAction, which offers no action during ads.
                action != ACTION_REMOVE_QUEUE_ITEM || player.isPlayingAudioAds -> {
                }

                else -> {
                    val targetSlotId =
                        extras?.getString("com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID")
                            ?.takeIf { it.isNotEmpty() }

                    if (targetSlotId != null) {
                        // Items are matched by queue slot id, not media id, so duplicates of one
                        // track are told apart. The first match wins.
                        val targetIndex =
                            currentPlaylistItems.indexOfFirst { item ->
                                item.description.extras?.getString("com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID") ==
                                    targetSlotId
                            }
                        // Removal is refused for the playing item and for any index past the end
                        // of either the player's timeline or currentPlaylistItems, so both stay
                        // the same length and index-aligned.
                        if (targetIndex >= 0 && targetIndex != player.currentMediaItemIndex &&
                            targetIndex < minOf(player.mediaItemCount, currentPlaylistItems.size)
                        ) {
                            // Captured before removal so the catalog kind the user removed lands the
                            // right persist path (user queue vs now-playing/shuffle set).
                            val wasUserQueued = currentPlaylistItems[targetIndex].isUserQueued
                            // The list and the player drop the same index, in this order, so a
                            // description lookup by window index never sees the two out of step.
                            currentPlaylistItems =
                                currentPlaylistItems.toMutableList().apply { removeAt(targetIndex) }.toList()
                            player.removeMediaItem(targetIndex)
                            // Removing an item before the current one shifts it down. For example,
                            // playing index 5 and removing index 2 leaves the player at index 4,
                            // so the stored index is read back rather than kept.
                            currentMediaItemIndex = player.currentMediaItemIndex
                            // The navigator is rebuilt with a max queue size equal to the new list
                            // length, so 12 items becoming 11 publishes 11 queue entries instead
                            // of the default 10.
                            mediaSessionConnector.setQueueNavigator(
                                QueueNavigator(mediaSession, currentPlaylistItems.size),
                            )
                            if (wasUserQueued) {
                                persistUserQueue()
                            } else {
                                persistNowPlayingPlaylist()
                            }
                            maybeRecommendMp3s(player)
                        }
                    }
                }
            }
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? =
            if (player.isPlayingAudioAds) {
                null
            } else {
                PlaybackStateCompat.CustomAction.Builder(
                    ACTION_REMOVE_QUEUE_ITEM,
                    getString(R.string.action_remove_queue_item),
                    R.drawable.ic_close,
                ).build()
            }
    }

    companion object {
        private const val LOG_TAG = "MusicLibraryService"

        private const val ACTION_REMOVE_QUEUE_ITEM = "ACTION_REMOVE_QUEUE_ITEM"
    }
}
